/*
 * Shows installed apps in a RecyclerView, one row each with icon, app name, package name and a
 * checkbox that mirrors the item's state. setData copies the given list into the adapter's own
 * list and redraws every row. The package manager is captured when a view holder is created and
 * used during binding to look up each icon. Row taps go through the holder, which passes the item
 * and its position to the listener and then rebinds that row, so a state changed by the listener
 * shows up.
 */
package evbetra.app.speakerlouder90.adapters

import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.databinding.ItemAppListBinding
import evbetra.app.speakerlouder90.models.InstalledApp

class AppListAdapter : RecyclerView.Adapter<AppListAdapter.MyViewHolder>() {
    /**
     * The adapter's own list: setData refills it rather than keeping the caller's list.
     */
    private var list: ArrayList<InstalledApp> = ArrayList()
    private var clickListener: ClickListener? = null
    /**
     * Set in onCreateViewHolder; binding only happens after a holder exists, so it is initialized
     * by then.
     */
    private lateinit var packageManager: PackageManager

    /**
     * Replaces all contents and rebinds every row; there is no diffing.
     */
    fun setData(list: ArrayList<InstalledApp>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        packageManager = parent.context.packageManager
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_app_list, parent, false),
            clickListener,
            this
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val obj = list[position]

        // An app uninstalled while the list is shown gets the default icon.
        val icon = try {
            packageManager.getApplicationIcon(
                packageManager.getApplicationInfo(
                    obj.packageName,
                    0
                )
            ) //for getting image
        } catch (e: PackageManager.NameNotFoundException) {
            packageManager.defaultActivityIcon
        }
        holder.binding.ivIcon.setImageDrawable(icon)
        holder.binding.tvAppName.text = obj.appName
        holder.binding.tvPackageName.text = obj.packageName
        // The checkbox only reflects the state: a tap does not toggle it here, so the listener
        // must change the state before the rebind.
        holder.binding.checkBox.isChecked = obj.state
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    /**
     * The listener is captured when the holder is created, so holders made before setListener is
     * called never report taps.
     */
    class MyViewHolder(
        itemView: View,
        private var clickListener: ClickListener?,
        private var adapter: AppListAdapter
    ) :
        RecyclerView.ViewHolder(itemView) {
        val binding: ItemAppListBinding = ItemAppListBinding.bind(itemView)

        init {
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while the row is being removed or a layout is
                // pending; such taps are ignored.
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    clickListener?.itemClicked(it, adapter.list[pos], pos)
                    adapter.notifyItemChanged(pos)
                }
            }
        }
    }

    interface ClickListener {
        /**
         * The item arrives as Any; receivers cast it to InstalledApp.
         */
        fun itemClicked(view: View, item: Any, position: Int)
    }
}
