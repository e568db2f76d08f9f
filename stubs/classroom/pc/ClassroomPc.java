// Stand-in for the classroom PC program (a host these machines lack). It speaks the protocol of
// the app's classroom module (MainSocket, CommandProtocol, UploadService) on loopback: messages
// are a 4-byte length and UTF-8 JSON {"commandHeader":n,"commandContent":...}. It answers the
// phone's commands from the class data it is given, keeps the classroom's state (timer, vote,
// answering, writing collection, lock, slides), stores pushed files, and lets a caller act as
// the classroom (students answering, voting, handing in; the class ending).
package classroom.pc;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ClassroomPc {
    private final Gson gson = new Gson();
    /** {"classId","className","version","objType","authorized","students":[{"studentId","studentName"}],"questions":n} */
    private final JsonObject data;
    private final List<JsonObject> received = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor();
    private ServerSocket server;
    private ServerSocket fileServer;
    private Socket phone;
    private DataOutputStream out;
    // timer
    private int countdownLeftMs;
    private long countdownStartedAt;
    private ScheduledFuture<?> countdown;
    private boolean fullScreen;
    // vote
    private JsonObject voteConfig;
    private int[][] votes;
    private boolean voteOpen;
    // answering
    private int answerType;
    private int answerCount;
    private int answerTimes;
    private String rightAnswer = "";
    private boolean collecting;
    // screencast and lesson recording
    private boolean screencast;
    private boolean recording;
    // writing collection
    private final List<Set<String>> handedIn = new ArrayList<>();

    public ClassroomPc(String dataJson) {
        data = JsonParser.parseString(dataJson).getAsJsonObject();
    }

    public void start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = new ServerSocket(0, 1, loopback);
        fileServer = new ServerSocket(0, 4, loopback);
        thread(new Runnable() {
            @Override
            public void run() {
                acceptPhones();
            }
        });
        thread(new Runnable() {
            @Override
            public void run() {
                acceptFiles();
            }
        });
    }

    public synchronized void stop() {
        clock.shutdownNow();
        close(server);
        close(fileServer);
        close(phone);
    }

    /** The code the PC shows for phones to join it. */
    public String qrText() {
        return "mobclass://connect?ip=" + server.getInetAddress().getHostAddress() + "&port=" + server.getLocalPort()
                + "&classId=" + enc(str("classId")) + "&className=" + enc(str("className"))
                + "&version=" + data.get("version").getAsInt() + "&objType=" + data.get("objType").getAsInt()
                + "&authorized=" + (data.get("authorized").getAsBoolean() ? 1 : 0);
    }

    // ---- what the phone sent

    /** Waits (up to 5 s) for the n-th command with this header (n from 1) and gives its content. */
    public synchronized JsonElement await(int header, int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            int seen = 0;
            for (JsonObject c : received) {
                if (c.get("commandHeader").getAsInt() == header && ++seen == n) {
                    JsonElement content = c.get("commandContent");
                    return content != null ? content : new JsonObject();
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new AssertionError("the PC did not receive command " + header + " #" + n);
            }
            wait(left);
        }
    }

    public synchronized int count(int header) {
        int n = 0;
        for (JsonObject c : received) {
            if (c.get("commandHeader").getAsInt() == header) {
                n++;
            }
        }
        return n;
    }

    public synchronized Map<String, byte[]> files() {
        return new LinkedHashMap<>(files);
    }

    public synchronized boolean isFullScreen() {
        return fullScreen;
    }

    // ---- the classroom acting

    /** Sends one PC command to the phone. */
    public synchronized void send(int header, Object content) {
        JsonObject msg = new JsonObject();
        msg.addProperty("commandHeader", header);
        msg.add("commandContent", content == null ? null : gson.toJsonTree(content));
        byte[] bytes = msg.toString().getBytes(StandardCharsets.UTF_8);
        try {
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("no phone connected", e);
        }
    }

    public synchronized void studentAnswer(String studentId, String answer) {
        if (collecting) {
            send(130, obj("studentId", studentId, "answer", answer));
        }
    }

    /** A student votes for option (0 = A) of question voteId ("1".."n"). */
    public synchronized void studentVote(String voteId, int option) {
        if (voteOpen) {
            votes[Integer.parseInt(voteId) - 1][option]++;
            sendVoteResult();
        }
    }

    public synchronized void studentHandIn(int question, String studentId) {
        if (question < handedIn.size() && handedIn.get(question).add(studentId)) {
            JsonObject w = new JsonObject();
            w.addProperty("questIndex", question);
            w.add("studentIdList", gson.toJsonTree(new String[]{studentId}));
            send(21, w);
        }
    }

    /** Opens a presentation of this many slides on the PC. */
    public synchronized void openSlides(int count) {
        JsonObject list = new JsonObject();
        list.addProperty("count", count);
        send(52, list);
    }

    public synchronized void classOver() {
        send(901, null);
    }

    // ---- the phone's commands

    private synchronized void onCommand(JsonObject command) {
        received.add(command);
        notifyAll();
        int header = command.get("commandHeader").getAsInt();
        JsonElement c = command.get("commandContent");
        JsonObject content = c != null && c.isJsonObject() ? c.getAsJsonObject() : new JsonObject();
        switch (header) {
            case 1000: // sign in to the class
                if (!str("classId").equals(content.has("classId") ? content.get("classId").getAsString() : "")) {
                    send(1, obj("message", "This class is not open on the PC"));
                    break;
                }
                JsonObject port = new JsonObject();
                port.addProperty("multiBigFileListenPort", fileServer.getLocalPort());
                send(2, port);
                JsonObject info = new JsonObject();
                info.add("studentList", data.get("students"));
                JsonObject detail = new JsonObject();
                detail.add("classDetailedInfo", info);
                send(5, detail);
                break;
            case 602: // countdown length
                countdownLeftMs = (content.get("hour").getAsInt() * 3600 + content.get("minute").getAsInt() * 60
                        + content.get("second").getAsInt()) * 1000;
                break;
            case 603: // countdown runs
                if (countdown == null && countdownLeftMs > 0) {
                    countdownStartedAt = System.currentTimeMillis();
                    countdown = clock.schedule(new Runnable() {
                        @Override
                        public void run() {
                            countdownEnded();
                        }
                    }, countdownLeftMs, TimeUnit.MILLISECONDS);
                }
                break;
            case 604: // countdown paused
                if (countdown != null) {
                    countdown.cancel(false);
                    countdown = null;
                    countdownLeftMs -= System.currentTimeMillis() - countdownStartedAt;
                }
                break;
            case 601: // timer closed
            case 609: // timer stopped
                if (countdown != null) {
                    countdown.cancel(false);
                    countdown = null;
                }
                countdownLeftMs = 0;
                break;
            case 607:
                fullScreen = false;
                break;
            case 608:
                fullScreen = true;
                break;
            case 931: // vote without pictures
                openVote(content);
                break;
            case 932:
                voteOpen = false;
                sendVoteResult();
                break;
            case 820: // answering kind
                answerType = content.get("answerType").getAsInt();
                answerCount = content.get("answerCount").getAsInt();
                sendAnswerState();
                break;
            case 821:
                answerTimes = 1;
                rightAnswer = "";
                collecting = true;
                break;
            case 823:
                answerTimes++;
                rightAnswer = "";
                collecting = true;
                break;
            case 822:
            case 827:
                collecting = false;
                break;
            case 824: // the right answer
                rightAnswer = content.get("answer").getAsString();
                sendAnswerState();
                break;
            case 810: // collect writing
                handedIn.clear();
                JsonArray questions = new JsonArray();
                for (int i = 0; i < data.get("questions").getAsInt(); i++) {
                    handedIn.add(new LinkedHashSet<String>());
                    questions.add(obj());
                }
                JsonObject works = new JsonObject();
                works.add("questions", questions);
                send(20, works);
                break;
            case 830:
                send(40, null);
                break;
            case 831:
                send(41, null);
                break;
            case 832: // a function: screencast (42) and lesson recording (43) turn on and off
                String op = content.has("type") ? content.get("type").getAsString() : "";
                if (op.equals("SCREENCAST") || op.equals("RECORDLESSON")) {
                    boolean on = op.equals("SCREENCAST") ? (screencast = !screencast) : (recording = !recording);
                    JsonObject state = new JsonObject();
                    state.addProperty("type", on ? 1 : 0);
                    send(op.equals("SCREENCAST") ? 42 : 43, state);
                }
                break;
            case 840: // go to slide
                send(51, content);
                break;
            default:
                break;
        }
    }

    private synchronized void countdownEnded() {
        countdown = null;
        countdownLeftMs = 0;
        send(60, null);
    }

    private void openVote(JsonObject content) {
        voteConfig = content.has("config") ? content.getAsJsonObject("config") : content;
        JsonArray questions = voteConfig.getAsJsonArray("voteInfo");
        votes = new int[questions.size()][];
        for (int i = 0; i < questions.size(); i++) {
            votes[i] = new int[questions.get(i).getAsJsonObject().get("optionCount").getAsInt()];
        }
        voteOpen = true;
        sendVoteResult();
    }

    private void sendVoteResult() {
        JsonArray result = new JsonArray();
        JsonArray questions = voteConfig.getAsJsonArray("voteInfo");
        for (int i = 0; i < questions.size(); i++) {
            JsonObject q = questions.get(i).getAsJsonObject();
            JsonObject r = new JsonObject();
            r.add("voteId", q.get("voteId"));
            r.add("voteTitle", q.get("voteTitle"));
            r.add("optionVotes", gson.toJsonTree(votes[i]));
            result.add(r);
        }
        send(70, result);
    }

    private void sendAnswerState() {
        JsonObject s = new JsonObject();
        s.addProperty("answerType", answerType);
        s.addProperty("answerCount", answerCount);
        s.addProperty("answerTimes", answerTimes);
        s.addProperty("result", rightAnswer);
        send(163, s);
    }

    // ---- sockets

    private void acceptPhones() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                synchronized (this) {
                    phone = s;
                    out = new DataOutputStream(s.getOutputStream());
                }
                DataInputStream in = new DataInputStream(s.getInputStream());
                try {
                    while (true) {
                        onCommand(JsonParser.parseString(readFrame(in)).getAsJsonObject());
                    }
                } catch (IOException e) {
                    close(s);
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /** File port: a JSON head {"command":{...},"files":[{"name","size","camera"}]}, then the bytes. */
    private void acceptFiles() {
        while (!fileServer.isClosed()) {
            try (Socket s = fileServer.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                JsonObject head = JsonParser.parseString(readFrame(in)).getAsJsonObject();
                Map<String, byte[]> got = new LinkedHashMap<>();
                for (JsonElement f : head.getAsJsonArray("files")) {
                    byte[] bytes = new byte[(int) f.getAsJsonObject().get("size").getAsLong()];
                    in.readFully(bytes);
                    got.put(f.getAsJsonObject().get("name").getAsString(), bytes);
                }
                JsonObject command = head.getAsJsonObject("command");
                synchronized (this) {
                    files.putAll(got);
                    onCommand(command);
                }
                byte[] ok = obj("result", "ok").toString().getBytes(StandardCharsets.UTF_8);
                DataOutputStream o = new DataOutputStream(s.getOutputStream());
                o.writeInt(ok.length);
                o.write(ok);
                o.flush();
            } catch (IOException e) {
                if (fileServer.isClosed()) {
                    return;
                }
            }
        }
    }

    private static String readFrame(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private String str(String key) {
        return data.get(key).getAsString();
    }

    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "classroom-pc");
        t.setDaemon(true);
        t.start();
    }

    private static void close(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** Runs the PC on its own: java classroom.pc.ClassroomPc data.json; prints the code to scan. */
    public static void main(String[] args) throws Exception {
        ClassroomPc pc = new ClassroomPc(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        pc.start();
        System.out.println(pc.qrText());
        Thread.currentThread().join();
    }
}
