package unnamed;

/** A message from a web page to the app, posted on the event bus: the id of the web view and the data. */
public class WebEvent {

    private final int webviewId;
    private final String data;

    public WebEvent(int webviewId, String data) {
        this.webviewId = webviewId;
        this.data = data;
    }

    public int getWebviewId() {
        return webviewId;
    }

    public String getData() {
        return data;
    }
}
