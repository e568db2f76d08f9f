/*
 * Fetches the current user's chapters from the course service and shows them in a single-choice
 * list that remembers the tapped one. onCreateView builds the list and starts the request. The
 * response fills chapters and, in the same order, the adapter's names, so a tapped position
 * indexes both. The choice goes to the optional listener and can be read back through getChapterId
 * and getChapterName, which return null before any tap.
 */
package net.cylalix.app.eyu.recast.module.resource.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.ChapterListResult;
import net.cylalix.app.eyu.recast.utils.ToastUtils;

/**
 * The user's textbook chapters as a single-choice list; none is chosen until the user taps one.
 */
public class ChooseChapterFragment extends Fragment {
    public interface OnChapterChosenListener {
        void onChapterChosen(String chapterId, String chapterName);
    }

    /**
     * Kept in the same order as the adapter's names and replaced as a whole on each successful
     * load.
     */
    private final List<ChapterListResult.Chapter> chapters = new ArrayList<>();
    private ListView listView;
    private ChapterListResult.Chapter chosen;
    private OnChapterChosenListener listener;

    public void setOnChapterChosenListener(OnChapterChosenListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's single-choice mode marks the row as checked; this field is what the
                // getters read.
                chosen = chapters.get(position);
                if (listener != null) {
                    listener.onChapterChosen(chosen.getChapterId(), chosen.getChapterName());
                }
            }
        });
        // Runs on every view creation, so coming back to this fragment fetches the chapters again.
        load();
        return listView;
    }

    private void load() {
        // The user id is the only request parameter; the call runs on the io scheduler and its
        // result is handled on the main thread, where views may be touched.
        HttpApi.Instanse().getCourseCenterService()
                .chapters(Collections.<String, Object>singletonMap("userId", EyuApplication.I.getJyUser().getPersonid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ChapterListResult>() {
                    @Override
                    public void doOnNext(ChapterListResult result) {
                        // Leaves the list unchanged when there is no result, the code is not
                        // "000000", or the fragment has no context; in each of these cases a
                        // non-null result still shows its description as a toast.
                        if (result == null || !"000000".equals(result.getResult()) || getContext() == null) {
                            if (result != null) {
                                ToastUtils.showShort(result.getResultDesc());
                            }
                            return;
                        }
                        chapters.clear();
                        chapters.addAll(result.getData());
                        List<String> names = new ArrayList<>();
                        for (ChapterListResult.Chapter c : chapters) {
                            names.add(c.getChapterName());
                        }
                        // simple_list_item_single_choice draws the check mark that
                        // CHOICE_MODE_SINGLE sets.
                        listView.setAdapter(new ArrayAdapter<>(getContext(),
                                android.R.layout.simple_list_item_single_choice, names));
                    }
                });
    }

    public String getChapterId() {
        return chosen == null ? null : chosen.getChapterId();
    }

    public String getChapterName() {
        return chosen == null ? null : chosen.getChapterName();
    }
}
