/*
 * Feeds ViewPager2 from a list of ready-made fragments. setData replaces the whole list and
 * redraws, and createFragment returns the stored instance at that position rather than a new one.
 */
package evbetra.app.speakerlouder90.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomeViewPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    private val list = ArrayList<Fragment>()

    fun setData(list: ArrayList<Fragment>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun createFragment(position: Int): Fragment = list[position]
}
