package ads;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Google Mobile Ads SDK internal that the copies in app/multidex use (plain
 * stand-in: no ads are served here): an ad request and the server's answer to it.
 */
public class AdResponse {
    public Request request;
    public Object signals;
    public Response response;

    public static class Request {
        public String baseUrl;
        public Object flags;
    }

    public static class Response {
        public String body;
        public Map<String, List<String>> headers;
        public int code;
        public long latency;
    }
}
