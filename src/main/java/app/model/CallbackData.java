/*
 * Carries a response body and its HTTP status code as an immutable, serializable pair, with a
 * toString that prints both for logging.
 */
package app.model;

import java.io.Serializable;

public class CallbackData implements Serializable {

    public final String body;
    public final int httpCode;

    public CallbackData(String body, int httpCode) {
        this.body = body;
        this.httpCode = httpCode;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CallbackData{");
        // The body is printed inside single quotes, and a null body shows as null.
        sb.append("body='").append(body).append('\'');
        sb.append(", httpCode=").append(httpCode);
        sb.append('}');
        return sb.toString();
    }
}
