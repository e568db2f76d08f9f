package net.cylalix.app.eyu.ui.resource_module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.widget.video.XVideoPlayer;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.utils.HttpActions;

/**
 * A video resource in the player: the downloaded file when there is one, else its download URL.
 */
public class ResourcesDetailVideoFragment extends Fragment {
    public static Fragment newInstance(ResourcesBean resourceInfo) {
        Bundle args = new Bundle();
        args.putSerializable("resourceInfo", resourceInfo);
        Fragment f = new ResourcesDetailVideoFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ResourcesBean res = (ResourcesBean) getArguments().getSerializable("resourceInfo");
        XVideoPlayer player = new XVideoPlayer(getContext());
        java.io.File local = new java.io.File(res.getDownLoadFilePath());
        String url = local.isFile() ? local.getPath()
                : !TextUtils.isEmpty(res.getDownUrl()) ? res.getDownUrl() : HttpActions.NETDISK_FILEDOWNLOAD_URL + res.getFid();
        player.setUp(url, res.getTitle());
        // The title bar is hidden for a video: the player's menu button opens the screen's menu when it offers one.
        final View menu = getActivity().findViewById(R.id.rightBtn);
        if (menu.getVisibility() == View.VISIBLE) {
            player.setExpandBtnClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    menu.performClick();
                }
            });
        }
        return player;
    }
}
