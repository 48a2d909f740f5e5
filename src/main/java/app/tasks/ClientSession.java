package app.tasks;

/** The client session a credentials request and a captive portal check are made for (nothing here reads it). */
public class ClientSession {
}
