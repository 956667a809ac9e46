/*
 * Adapts two parallel structures to an ExpandableListView: the header list fixes group order, and
 * the map finds each group's child labels by the header's text. Rows in group 0 after the first
 * are account rows, each a packed string split into a label, a user id and a photo. An account
 * whose id matches the userId preference is bolded, and its photo is loaded through Picasso. Any
 * other row shows its label, and the RFID row also shows an on or off state read from the
 * rfidState preference. updateItems swaps both structures and redraws.
 */
package com.peltavio.others;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.peltavio.R;
import com.peltavio.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * The Others tab's menu: group headers, and under them the labels; in the first group the
 * "Add account" row, then one row per stored account ("profileName,userId,photo").
 */
public class ExpandableListAdapterOthers extends BaseExpandableListAdapter {

    /**
     * Used to inflate rows and read strings; activity below only supplies the placeholder
     * drawable.
     */
    private final Activity context;
    private List<String> listDataHeader;
    private HashMap<String, List<String>> listDataChild;
    private final OthersFragment fragment;
    private final Activity activity;

    public ExpandableListAdapterOthers(Activity context, List<String> listDataHeader, HashMap<String, List<String>> listDataChild,
                                       OthersFragment fragment, Activity activity) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        this.fragment = fragment;
        this.activity = activity;
    }

    /**
     * Replaces both structures together so headers and map keys stay matched; notifyDataSetChanged
     * then makes the list re-query counts and views.
     */
    public void updateItems(List<String> listDataHeader, HashMap<String, List<String>> listDataChild) {
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no map entry counts as an empty group instead of throwing.
        List<String> children = listDataChild.get(listDataHeader.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The list view asks only for positions below getChildrenCount, so a header's list exists
        // whenever this is reached.
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and change when items move, which is why hasStableIds reports
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row, so only a fresh one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.others_list_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvGroupHeader)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.others_list_item, parent, false);
        }
        TextView tvChildLabel = convertView.findViewById(R.id.tvChildLabel);
        TextView tvChildState = convertView.findViewById(R.id.tvChildState);
        ImageView ivAccountPhoto = convertView.findViewById(R.id.ivAccountPhoto);
        String item = (String) getChild(groupPosition, childPosition);
        // Reset first, because a recycled row may still carry the state text or bold face of an
        // earlier RFID or account row.
        tvChildState.setVisibility(View.GONE);
        tvChildLabel.setTypeface(null, Typeface.NORMAL);

        // Child 0 of group 0 is the Add account row and takes the plain branch; each later child
        // in that group is an account.
        if (groupPosition == 0 && childPosition > 0) {
            // Split from the end so that commas inside the profile name survive: for "Teacher,
            // Main,42,a.png" last is 16 and middle is 13, giving userId "42", photo "a.png" and
            // label "Teacher, Main".
            int last = item.lastIndexOf(',');
            int middle = item.lastIndexOf(',', last - 1);
            String userId = item.substring(middle + 1, last);
            String photo = item.substring(last + 1);
            tvChildLabel.setText(item.substring(0, middle));
            // Bold marks the account whose id equals the stored userId; with no stored id the
            // comparison is against the empty default.
            if (userId.equals(AppUtils.sharedpreferences.getString("userId", ""))) {
                tvChildLabel.setTypeface(null, Typeface.BOLD);
            }
            ivAccountPhoto.setVisibility(View.VISIBLE);
            if (AppUtils.stringNotEmpty(photo)) {
                // A value containing cloudinary or institution is taken as a full URL; anything
                // else, such as a.png, is a path appended to IMAGES_BASE_URL.
                String url = photo.contains("cloudinary") || photo.contains("institution") ? photo : AppUtils.IMAGES_BASE_URL + photo;
                // The placeholder shows until Picasso finishes loading into the view.
                Picasso.get().load(url).placeholder(AppCompatResources.getDrawable(activity, R.drawable.profile_placeholder)).into(ivAccountPhoto);
            } else {
                // Set explicitly so a recycled row does not keep another account's photo.
                ivAccountPhoto.setImageResource(R.drawable.profile_placeholder);
            }
        } else {
            tvChildLabel.setText(item);
            ivAccountPhoto.setVisibility(View.GONE);
            // Only the row whose label equals the rfid string shows a state; a missing rfidState
            // preference reads as off.
            if (item.equals(context.getString(R.string.rfid))) {
                tvChildState.setVisibility(View.VISIBLE);
                tvChildState.setText(AppUtils.sharedpreferences.getBoolean("rfidState", false)
                        ? context.getString(R.string.rfid_on) : context.getString(R.string.rfid_off));
            }
        }
        return convertView;
    }
}
