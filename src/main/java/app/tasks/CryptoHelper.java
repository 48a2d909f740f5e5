/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, keyed by the first
 * element of the static keyIv pair. loadOrCreateKey reads or creates a key file and returns the
 * pair but does not store it, so keyIv must be assigned before encrypt or decrypt; while it is
 * null, both return null. Every failure is logged and turned into a null return.
 */
package app.tasks;

import android.annotation.SuppressLint;
import android.util.Pair;

import logging.EventLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {
    public static final Object lock = new Object();
    public static final EventLogger log = new EventLogger("Ntv");
    public static Pair<String, String> keyIv = null;
    public static final Random random = new SecureRandom();
    public static final Charset utf8 = Charset.forName("UTF-8");


    @SuppressLint("TrulyRandom")
    public static byte[] encrypt(String str) {
        try {
            if (keyIv != null) {
                // Each value gets a fresh IV, written before its ciphertext for decrypt to read back.
                byte[] iv = new byte[16];
                random.nextBytes(iv);
                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                Cipher instance = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                // Mode 1 is Cipher.ENCRYPT_MODE; a key string from loadOrCreateKey is 32 ASCII
                // letters, which gives a 32-byte AES key.
                instance.init(1, new SecretKeySpec(keyIv.first.getBytes(utf8), "AES"), ivParameterSpec);
                byte[] encrypted = instance.doFinal(str.getBytes(utf8));
                // Output is the IV followed by the ciphertext: a 5-byte string pads to one 16-byte
                // block, so the result is 16 + 16 = 32 bytes.
                byte[] out = Arrays.copyOf(iv, 16 + encrypted.length);
                System.arraycopy(encrypted, 0, out, 16, encrypted.length);
                return out;
            }
        } catch (Throwable e) {
            log.error(e, "");
        }
        return null;
    }

    public static String decrypt(byte[] data) {
        try {
            if (keyIv != null) {
                // Expects the layout that encrypt produces; mode 2 is Cipher.DECRYPT_MODE, and
                // input shorter than 16 bytes or with a bad tail throws, which yields null.
                IvParameterSpec ivParameterSpec = new IvParameterSpec(data, 0, 16);
                Cipher instance = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                instance.init(2, new SecretKeySpec(keyIv.first.getBytes(utf8), "AES"), ivParameterSpec);
                return new String(instance.doFinal(data, 16, data.length - 16), Charset.forName("UTF-8"));
            }
        } catch (Throwable e) {
            log.error(e, "");
        }
        return null;
    }

    // The key file holds a 32-byte key followed by a 16-byte IV.
    // encrypt and decrypt use the key; each value carries its own IV.
    public static Pair<String, String> loadOrCreateKey(File file) {
        byte[] key = new byte[32];
        byte[] iv = new byte[16];
        // A missing file gets 32 plus 16 random lowercase letters; if writing fails, the error is
        // only logged and the new, unsaved values are still returned.
        if (!file.exists()) {
            for (int i = 0; i < 32; i++) {
                key[i] = (byte) "abcdefghijklmnopqrstuvwxyz".charAt(Math.abs(random.nextInt(26)));
            }
            for (int i = 0; i < 16; i++) {
                iv[i] = (byte) "abcdefghijklmnopqrstuvwxyz".charAt(Math.abs(random.nextInt(26)));
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(key);
                fileOutputStream.write(iv);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Throwable e) {
                log.error(e, "");
            }
        } else {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                int read = fileInputStream.read(key);
                int read2 = fileInputStream.read(iv);
                // The read counts are logged but not checked against 32 and 16.
                log.info(null, "keyLen: %d ivLen: %d", Integer.valueOf(read), Integer.valueOf(read2));
                fileInputStream.close();
            } catch (Throwable e) {
                log.error(e, "");
            }
        }
        String keyString = new String(key, Charset.forName("UTF-8"));
        String ivString = new String(iv, utf8);
        return Pair.create(keyString, ivString);
    }
}
