// Stands in for the platform's online-service content audit: a report of a resource (type,
// description, reporter's contact) is stored in "reports"; the answer's code "1" = accepted.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class ReportHandler implements PlatformServer.Handler {
    @Override
    public JsonElement handle(Request r) {
        JsonObject answer = new JsonObject();
        if (r.param("illegaltype").isEmpty() || r.param("content").isEmpty() || r.param("sourcepersoncontact").isEmpty()) {
            answer.addProperty("code", "0");
            answer.addProperty("message", "举报信息不完整");
            return answer;
        }
        JsonObject report = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            report.addProperty(e.getKey(), e.getValue());
        }
        r.data.add("reports", report);
        answer.addProperty("code", "1");
        answer.addProperty("message", "举报成功");
        return answer;
    }
}
