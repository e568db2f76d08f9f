// Stand-in for the Singsound SDK's download connection (com.singsong.corelib, private SDK, not on
// Maven Central): a FileDownloader connection over HttpURLConnection (the served
// FileDownloadUrlConnection), built with the timeouts and proxy of its Configuration.
package com.singsong.corelib.core.download;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.net.Proxy;

public class XSFileDownloadUrlConnection extends FileDownloadUrlConnection {

    public XSFileDownloadUrlConnection(String url, Configuration configuration) throws IOException {
        super(url, configuration.toUrlConfiguration());
    }

    public static class Configuration {
        private Integer connectTimeout;
        private Integer readTimeout;
        private Proxy proxy;

        public Configuration connectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Configuration readTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        public Configuration proxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }

        FileDownloadUrlConnection.Configuration toUrlConfiguration() {
            FileDownloadUrlConnection.Configuration c = new FileDownloadUrlConnection.Configuration();
            if (connectTimeout != null) c.connectTimeout(connectTimeout);
            if (readTimeout != null) c.readTimeout(readTimeout);
            if (proxy != null) c.proxy(proxy);
            return c;
        }
    }

    public static class Creator implements FileDownloadHelper.ConnectionCreator {
        private final Configuration configuration;

        public Creator(Configuration configuration) {
            this.configuration = configuration == null ? new Configuration() : configuration;
        }

        @Override
        public FileDownloadConnection create(String url) throws IOException {
            return new XSFileDownloadUrlConnection(url, configuration);
        }
    }
}
