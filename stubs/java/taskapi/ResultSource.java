package taskapi;

/** Stand-in (nothing here calls it) for the Play services Tasks completion source. */
public interface ResultSource {
    void setResult(Object result);

    void setException(Exception e);
}
