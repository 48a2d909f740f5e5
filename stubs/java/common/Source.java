package common;

/** Replaces the VPN SDK's remote file source type (the CNL lists are read from the files it stored). */
public interface Source {
}
