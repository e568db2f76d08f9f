/*
 * Shows a resource that has no inline preview as one centered TextView: a file-type icon above its
 * title and formatted size. newInstance stores the resource bean in the arguments under
 * "resourceInfo", and onCreateView reads it back, so the fragment has to be created through
 * newInstance.
 */
package net.cylalix.app.eyu.ui.resource_module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.cylalix.app.eyu.recast.data.Resources;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.utils.FileUtil;

/**
 * A document or other file: its icon, name and size (the reader shows it once downloaded).
 */
public class ResourcesDetailOtherFragment extends Fragment {
    public static Fragment newInstance(ResourcesBean resourceInfo) {
        Bundle args = new Bundle();
        // The key must match the one read in onCreateView, and storing the bean as Serializable
        // keeps it when the fragment is re-created.
        args.putSerializable("resourceInfo", resourceInfo);
        Fragment f = new ResourcesDetailOtherFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ResourcesBean res = (ResourcesBean) getArguments().getSerializable("resourceInfo");
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));   // the icon above the name, below the title bar
        tv.setGravity(Gravity.CENTER);
        // The icon is picked by file extension and goes in the top drawable slot, which stacks it
        // above the text.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, Resources.getResourceIcon(res.getFileExt()), 0, 0);
        tv.setText(res.getTitle() + "\n" + FileUtil.formatFileSize(res.getFileLength()));
        return tv;
    }
}
