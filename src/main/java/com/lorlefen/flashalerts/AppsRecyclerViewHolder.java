/*
 * Holds one app row's views and toggles that app's package name in the shared selected list when
 * the switch image is tapped. The tap finds the package's index in the list, removes it if present
 * or appends it if absent, and updates the switch image to match. It then reports the adapter
 * position and the updated list to the OnClicked callback.
 */
package com.lorlefen.flashalerts;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlefen.flashalerts.databinding.RecyclerviewAppsLayoutBinding;

import java.util.List;

public class AppsRecyclerViewHolder extends RecyclerView.ViewHolder
{
    boolean appFound = false;
    Activity activity;
    public ImageView imageViewSwitch;
    public ImageView imageViewIcon;
    public OnClicked imageViewClicked;
    List<String> selectedList;
    List<Object> mItemsList;
    public TextView tvAppName;
    List<OtherApps> allAppsList;


    /**
     * Called after each toggle with the row position and the selected list as it stands after the
     * add or remove.
     */
    public interface OnClicked
    {
        void onClick(int position, List<String> list);
    }


    public AppsRecyclerViewHolder(RecyclerviewAppsLayoutBinding binding, Activity activity,
                                  OnClicked imageViewOnClick, List<String> list, List<OtherApps> appList, List<Object> mItemsList)
    {
        super(binding.getRoot());
        this.activity = activity;
        imageViewClicked = imageViewOnClick;
        selectedList = list;
        this.mItemsList = mItemsList;
        allAppsList = appList;
        tvAppName = binding.tvPackageName;
        imageViewIcon = binding.imageViewAppIcon;
        imageViewSwitch = binding.imageViewSwitch;




        // The lambda scans the constructor's list parameter, and selectedList refers to that same
        // object, so counter is a valid index for the remove below.
        imageViewSwitch.setOnClickListener(view -> {
            int counter = 0;
            String pname = ((OtherApps)mItemsList.get(getAdapterPosition())).getPname();
            // counter ends at the match's index because of the break. For example, with ["x","y"]
            // and pname "y", the loop stops with counter 1 and remove(1) drops "y".
            for (String appPname : list){
                if (appPname.equals(pname)){
                    appFound = true;
                    break;
                }
                counter++;
            }
            if (appFound) {
                imageViewSwitch.setImageResource(R.drawable.switch_off);
                appFound = false;
                // Removes by int index, not by value, so the counter from the scan is what picks
                // the entry.
                selectedList.remove(counter);
            }else {
                imageViewSwitch.setImageResource(R.drawable.switch_on);
                appFound = false;
                // Absent packages are appended at the end, so the list keeps tap order.
                selectedList.add(pname);
            }
            imageViewClicked.onClick(getAdapterPosition(),selectedList);

        });


    }
}
