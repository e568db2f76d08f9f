/*
 * Keeps the local article drafts as one JSON array per user, in a file under the app's files
 * directory named by the current user's personid. saveDraft and deleteDraft each read the whole
 * list, change it and write it all back while holding the class lock, so such calls within the
 * process don't interleave; the callback then runs on the main thread. A missing or unreadable
 * file reads as an empty list, and a failed write is only logged. read(File) is public and also
 * loads whole files for other code.
 */
package net.cylalix.app.eyu.ui.article.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.ui.article.moudle.ArticleDetail;

/**
 * The local drafts: kept in the app's files as one JSON list per user, each draft under its draftId.
 * Callbacks come on the main thread.
 */
public class ArticleUtils {
    /**
     * Main-thread handler, so callbacks reach the UI thread from whichever thread saved or
     * deleted.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface DraftCallBack {
        void saveFinish(Long id);

        void read(List<ArticleDetail> details);

        void deleteFinish();
    }

    /** Stores detail, replacing the draft with the same draftId (a new draft gets the time as id). */
    public static void saveDraft(ArticleDetail detail, final DraftCallBack callBack) {
        final Long id;
        synchronized (ArticleUtils.class) {
            // A null, zero or negative draftId marks a new draft, which takes the current time in
            // milliseconds as its id; an existing id is kept.
            if (detail.getDraftId() == null || detail.getDraftId() <= 0) {
                detail.setDraftId(System.currentTimeMillis());
            }
            id = detail.getDraftId();
            List<ArticleDetail> drafts = read();
            // Dropping the old entry before adding at index 0 keeps each draftId once and puts the
            // draft saved last at the front.
            remove(drafts, id);
            drafts.add(0, detail);
            write(drafts);
        }
        // A null callback is allowed; the new id is then only set on detail.
        if (callBack != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callBack.saveFinish(id);
                }
            });
        }
    }

    public static void deleteDraft(Long draftId, final DraftCallBack callBack) {
        synchronized (ArticleUtils.class) {
            List<ArticleDetail> drafts = read();
            remove(drafts, draftId);
            write(drafts);
        }
        if (callBack != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callBack.deleteFinish();
                }
            });
        }
    }


    private static void remove(List<ArticleDetail> drafts, Long draftId) {
        for (Iterator<ArticleDetail> it = drafts.iterator(); it.hasNext(); ) {
            // A null draftId matches nothing, so the list is left unchanged; every entry equal to
            // the id is removed.
            if (draftId != null && draftId.equals(it.next().getDraftId())) {
                it.remove();
            }
        }
    }

    private static File file() {
        // The name depends on the logged-in user, so getJyUser() must not be null when any draft
        // method runs.
        return new File(EyuApplication.I.getFilesDir(), "article_drafts_" + EyuApplication.I.getJyUser().getPersonid() + ".json");
    }

    private static List<ArticleDetail> read() {
        File file = file();
        if (file.exists()) {
            try {
                List<ArticleDetail> list = new Gson().fromJson(new String(read(file), "UTF-8"),
                        new TypeToken<List<ArticleDetail>>() {}.getType());
                if (list != null) {
                    return list;
                }
            } catch (IOException | RuntimeException e) {
                android.util.Log.e("ArticleUtils", "drafts unreadable", e);
            }
        }
        return new ArrayList<>();
    }

    /** The whole file. */
    public static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream and never 0 with a non-empty buffer, so the > 0
            // test stops only at the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void write(List<ArticleDetail> drafts) {
        // FileOutputStream truncates the file, so the new list replaces the old contents in full.
        try (OutputStream out = new FileOutputStream(file())) {
            out.write(new Gson().toJson(drafts).getBytes("UTF-8"));
        } catch (IOException e) {
            android.util.Log.e("ArticleUtils", "drafts not saved", e);
        }
    }
}
