// Stands in for the platform's HTTP back end: a loopback server (JDK httpserver + Gson) that answers
// the app's calls from an in-memory DataStore. Endpoints are handlers registered by path prefix.
package platform.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlatformServer {
    public interface Handler {
        JsonElement handle(Request request) throws Exception;
    }

    private final int port;
    private final DataStore data;
    /** Path prefix (no leading slash) → handler; the longest matching prefix wins. */
    private final Map<String, Handler> handlers = new TreeMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public PlatformServer(int port, DataStore data) {
        this.port = port;
        this.data = data;
        route("tim/tls/sign/get/", new TimSignHandler());
        route("login", new LoginHandler());
        route("login/ticket", new TicketLoginHandler());
        route("ams/qrcode/", new WorkByCodeHandler());
        route("aamif/rest/class/", new ClassCodeHandler());
        route("mocklogin", new MockLoginHandler());
        route("dept/cache/clear", new CacheClearHandler());
        route("qrlogin", new QrLoginHandler());
        route("aamif/rest/ticket/getTicketByUsession", new TicketHandler());
        route("aamif/rest/user/password/change", new PasswordHandler());
        route("worktime/", new WorkTimeHandler());
        route("aamif/rest/phone/actcode", new PhoneCodeHandler());
        route("aam/rest/", new AamHandler());
        route("messagelist/", new MessageListHandler());
        route("apigateway/getAccessToken", new MsgCenterV2Handler());
        route("message/api/message-query/", new MsgCenterV2Handler());
        route("task/query/have/record/today", new PunchInHandler());
        route("space/home", new SpaceHomeHandler());
        route("space/message/", new SpaceMessageHandler());
        route("article/", new ArticleHandler());
        route("news/", new NewsHandler());
        route("search/feedback", new SearchFeedbackHandler());
        route("dataService/getUserInfoById.action", new UserInfoHandler());
        route("eduopen/discussion/nodisturbing/toggleNoDisturbingOrMsgTop", new MessageSettingHandler());
        route("microapp/getidentifyapp", new MicroAppHandler());
        route("customerservice/", new CustomerServiceHandler());
        route("sns/", new MeTabHandler("sns"));
        route("userlevel/get", new MeTabHandler("level"));
        route("score/totalApp", new MeTabHandler("score"));
        route("cloudcoin/gateway/v3/queryCloudCoinBalance", new MeTabHandler("coin"));
        route("flower/count", new MeTabHandler("flower"));
        route("aamif/class/createClass", new ClassCreateHandler());
        route("aamif/choose/studentLinkInfo", new StudentLinkInfoHandler());
        route("aamif/choose/deptList", new DeptHandler("deptList"));
        route("aamif/choose/userList", new DeptHandler("userList"));
        route("aamif/choose/allUserList", new DeptHandler("allUserList"));
        route("space/search", new SpaceSearchHandler());
        route("cmsgateway/classfile/", new ClassFileHandler());
        route("statistics/discussion/", new DiscussionStatisticsHandler());
        route("aam/rest/userinfo/", new DiscussionUserHandler());
        route("aam/rest/sms/discuss/", new DiscussionUserHandler());
        route("ms/discussion/getDiscussionInfo", new DiscussionInfoHandler());
        route("push/", new PushHandler());
        route("cmsft/file/", new FileStoreHandler());
        route("cmsgateway/netdisk/", new NetdiskHandler());
        route("coursecenter/", new CourseCenterHandler());
        route("onlineCS/servlet/InformationAudit/add", new ReportHandler());
        route("cmsgateway/collect/", new CollectHandler());
        route("message/getMessageSaveAndForWard", new AltMessageHandler());
        route("ms/discussion/chatGroupManager/", new GroupCollectHandler());
        route("ms/discussion/", new DiscussionHandler());
        route("microapp/", new WorkAppHandler());
        route("ssound/", new WorkAppHandler());
        route("backlog/", new WorkAppHandler());
        route("cmsgateway/user/head", new UserHeadHandler("users", "personid", "personId"));
        route("cmsgateway/orga/head", new UserHeadHandler("orgas", "orgaid", "orgaid"));
        route("index.php", new FileStoreHandler());
        route("ams/work/commitBlendHomework", new HomeworkCommitHandler());
    }

    public PlatformServer route(String prefix, Handler handler) {
        handlers.put(prefix, handler);
        return this;
    }

    public DataStore data() {
        return data;
    }

    public synchronized PlatformServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** e.g. http://127.0.0.1:18080 (no trailing slash; the app appends paths with or without one). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        // the raw request target: a path starting "//" would read as an authority in getRawPath
        String target = exchange.getRequestURI().toString().split("\\?", 2)[0];
        String path = target.replaceAll("/+", "/");
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        String prefix = null;
        for (String p : handlers.keySet()) {
            if (path.startsWith(p) && (prefix == null || p.length() > prefix.length())) {
                prefix = p;
            }
        }
        int status = 200;
        JsonElement answer;
        try {
            if (prefix == null) {
                status = 404;
                answer = Request.result("404", "no handler for /" + path);
            } else {
                byte[] raw;
                try (InputStream in = exchange.getRequestBody()) {
                    raw = in.readAllBytes();
                }
                String body = new String(raw, StandardCharsets.UTF_8);
                Request request = new Request(path.substring(prefix.length()),
                        exchange.getRequestURI().getRawQuery(), body,
                        exchange.getRequestHeaders().getFirst("Content-Type"), data, baseUrl());
                request.bytes = raw;
                answer = handlers.get(prefix).handle(request);
                if (request.rawAnswer != null) {
                    exchange.getResponseHeaders().set("Content-Type", request.rawType);
                    exchange.sendResponseHeaders(200, request.rawAnswer.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(request.rawAnswer);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = Request.result("500", String.valueOf(e));
        }
        String code = answer.isJsonObject() && answer.getAsJsonObject().has("result")
                && answer.getAsJsonObject().get("result").isJsonPrimitive()
                ? answer.getAsJsonObject().get("result").getAsString() : "";
        System.out.println("server: " + exchange.getRequestMethod() + " /" + path + " -> " + status + " " + code);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // no kept-alive connections: a client's pooled connection would outlive a stopped server
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
