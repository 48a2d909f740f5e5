/*
 * Loads a carrier's list of measurement parameters from a JSON file whose path is kept in
 * key-value storage. A missing file, an unreadable file or a parse that yields null each returns a
 * new empty list rather than null. Both the path and the raw content are logged for inspection.
 */
package app.tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.Source;
import streams.StreamReader;

public class CnlFileReader implements CnlRepository {
    public final Source source;
    public final com.anchorfree.sdk.KeyValueStorage storage;

    public CnlFileReader(Source source, com.anchorfree.sdk.KeyValueStorage storage) {
        this.source = source;
        this.storage = storage;
    }

    @Override
    public List<MeasurementParams> loadCnls(String carrier) {
        String readConfig = "";
        // The storage key is built from "cnl" and the carrier, for example carrier "abc" reads
        // "pref:remote:file:path:cnl:abc".
        File file = new File(this.storage.getString(String.format("pref:remote:file:path:%s:%s", new Object[]{"cnl", carrier}), ""));
        LOG.aux(null, "Check cnl for carrier: %s path: %s length: %d", carrier, file.getAbsolutePath(), Long.valueOf(file.length()));
        if (!file.exists()) {
            return new ArrayList();
        }
        Objects.requireNonNull(this.source);
        try {
            FileInputStream stream = new FileInputStream(file);
            // The whole file is read at once and decoded as UTF-8.
            String content = new String(StreamReader.readAll(stream), Charset.forName("UTF-8"));
            stream.close();
            readConfig = content;
        } catch (IOException e) {
            // an unreadable file is treated as empty content
        }
        LOG.aux(null, "CNL file read content: %s", readConfig);
        // If reading failed, readConfig is still empty, and Gson parses empty input to null, which
        // the next check turns into an empty list.
        List<MeasurementParams> cnlList = (List) new Gson().fromJson(readConfig, new TypeToken<List<MeasurementParams>>() {
        }.getType());
        if (cnlList == null) {
            return new ArrayList();
        }
        return cnlList;
    }
}
