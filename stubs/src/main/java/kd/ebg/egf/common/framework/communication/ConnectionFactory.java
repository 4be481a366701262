package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): how one exchange with the bank is sent, over HTTP. */
public class ConnectionFactory {

    private String protocol = "HTTP";
    private String ip;
    private String port;
    private String uri = "";
    private String charset = "UTF-8";
    private final Map<String, String> httpHeaders = new LinkedHashMap<>();

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /** An address, or a full URL that is used as it is. */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setUri(String uri) {
        this.uri = uri == null ? "" : uri;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    /** POSTs the text in the charset, or GETs when the header "Request Method" says GET; returns the answer's body. */
    public InputStream send(String body) throws IOException {
        boolean fullUrl = ip.toLowerCase().startsWith("http://") || ip.toLowerCase().startsWith("https://");
        String url = fullUrl ? ip : protocol.toLowerCase() + "://" + ip + ":" + port + uri;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        boolean get = "GET".equalsIgnoreCase(httpHeaders.get("Request Method"));
        connection.setRequestMethod(get ? "GET" : "POST");
        for (Map.Entry<String, String> header : httpHeaders.entrySet()) {
            if (!"Request Method".equals(header.getKey())) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (!get) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(charset));
            }
        }
        return connection.getInputStream();
    }
}
