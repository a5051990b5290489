/*
 * Binds a list of installed-app rows, each showing a name, an icon and an on/off switch image. A
 * row's switch shows on when its package name appears in the selected-package list. The adapter
 * hands that same selected list to every view holder it creates, so a toggle in a holder changes
 * the list that later binds read. Rows and their count come from itemsList, whose entries are cast
 * to OtherApps.
 */
package com.lorlefen.flashalerts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlefen.flashalerts.databinding.RecyclerviewAppsLayoutBinding;

import java.util.List;

public class AppsRecyclerViewAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>
{
    /**
     * Scratch flag shared by all binds; each bind clears it again so the next row starts from
     * false.
     */
    boolean appFound = false;
    AppsRecyclerViewHolder.OnClicked imgViewClicked;
    Activity mActivity;
    List<OtherApps> mAppsList;
    List<String> selectedAppsList;
    List<Object> itemsList;
    boolean isPremium;

    public AppsRecyclerViewAdapter(Activity activity, List<OtherApps> mAppsList, List<String> selectedAppsList,
                                   AppsRecyclerViewHolder.OnClicked imgViewClicked, List<Object> itemsList, boolean isPremium)
    {
        mActivity = activity;
        this.mAppsList = mAppsList;
        this.selectedAppsList = selectedAppsList;

        this.imgViewClicked = imgViewClicked;
        this.itemsList = itemsList;
        this.isPremium = isPremium;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup viewGroup, int i)
    {
        RecyclerviewAppsLayoutBinding itemBinding = RecyclerviewAppsLayoutBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        // The holder receives the same selectedAppsList object, so its add and remove calls change
        // what onBindViewHolder later checks.
        return new AppsRecyclerViewHolder(itemBinding,mActivity,imgViewClicked,selectedAppsList,mAppsList,itemsList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {

        // Only entries of itemsList are displayed; mAppsList is passed to holders but not read
        // here.
        if (itemsList != null){

                AppsRecyclerViewHolder holder = (AppsRecyclerViewHolder) viewHolder;
                holder.tvAppName.setText(((OtherApps)itemsList.get(i)).getAppname());
                holder.imageViewIcon.setImageDrawable(((OtherApps)itemsList.get(i)).getIcon());
                // Linear scan of the selected package names. For example, with ["a","b"] selected
                // and a row whose package is "b", appFound becomes true and the switch shows on.
                for (String appPname : selectedAppsList){
                    if (appPname.equals(((OtherApps)itemsList.get(i)).getPname())){
                        appFound = true;
                    }
                }
                if (appFound) {
                    holder.imageViewSwitch.setImageResource(R.drawable.switch_on);
                    appFound = false;
                }else {
                    holder.imageViewSwitch.setImageResource(R.drawable.switch_off);
                    appFound = false;
                }
            }

    }


    @Override
    public int getItemCount() {
        // The row count comes straight from itemsList, the same list onBindViewHolder indexes by
        // position.
        return itemsList.size();
    }


}
