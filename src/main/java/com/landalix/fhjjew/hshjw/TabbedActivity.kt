/*
 * Runs a bottom bar of four tabs, each showing one fragment in the content_container view. A tab's
 * fragment is created the first time that tab is chosen and kept in its field. After that it is
 * only hidden or shown, so it is not rebuilt on each switch. Which tab is active lives in the
 * selected flag of its LinearLayout: resetTabStates clears all four, the chosen show method sets
 * its own, and each click handler returns early if its tab is already selected. initView must run
 * first, because it creates the home fragment that showDefaultTab adds.
 */
package com.landalix.fhjjew.hshjw

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import com.gyf.immersionbar.ImmersionBar
import com.lq.clear.vertical.R
import com.umeng.analytics.MobclickAgent
import com.landalix.fhjjew.hshjw.bbase.BaseActivity
import com.landalix.fhjjew.hshjw.gousdh.pahhdhe.FeedbackHomeFragment
import com.ralrobex.app.ui.media.HomeFragment
import com.landalix.fhjjew.hshjw.mmuildf.ReminderSettingsFragment
import com.landalix.fhjjew.hshjw.sollaar.SolarTermFragment
import app.policy.module.core.ui.AgreementDialog
import app.user.core.manager.UserManager

class TabbedActivity : BaseActivity() {
    /**
     * Time in milliseconds of the last back press that showed the toast. Its starting value of 0
     * puts the first press in the toast branch.
     */
    var lastBackPressTime: Long = 0
    var fragmentOne: HomeFragment? = null
     var fragmentTwo: ReminderSettingsFragment? = null
     var fragmentThree: FeedbackHomeFragment? = null
     var fragmentFour: SolarTermFragment? = null

    override fun onInitialize() {
        // Until the user agrees, the agreement dialog shows over the home tab; declining closes
        // the app.
        if (!UserManager.get().isAgreementChecked()) {
            AgreementDialog.show(this, object : AgreementDialog.AgreementListener {
                override fun onAgree() = UserManager.get().setAgreementChecked(true)

                override fun onDisagree() = finish()
            })
        }
    }

    override fun getLayoutId()= R.layout.activity_tabbed

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // A second press within 2000 ms closes the activity. For example, a press at 10,000 shows
        // the toast and stores 10,000. A press at 11,500 gives 1,500, which is not over 2000, so
        // finish runs. A press at 13,000 would instead give 3,000, show the toast again and
        // restart the window.
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

    }
     /**
      * Only queues hide operations on the caller's transaction, and only for fragments that exist.
      * Nothing changes on screen until the caller commits.
      */
     fun hideAllFragments(transaction: FragmentTransaction) {
        fragmentOne?.let { transaction.hide(it) }
        fragmentTwo?.let { transaction.hide(it) }
        fragmentThree?.let { transaction.hide(it) }
        fragmentFour?.let { transaction.hide(it) }
    }

     /**
      * Adds the home fragment without hiding anything, so it needs fragmentOne to be non-null and
      * the container to be empty, which initView arranges first. Marking ll_one as selected makes
      * a later tap on tab one return early.
      */
     fun showDefaultTab() {
        var   bar =
            ImmersionBar.with(this)
        bar.statusBarDarkFont(false)
        bar.init()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.content_container, fragmentOne!!).commit()
        findViewById<LinearLayout>(R.id.ll_one).isSelected  = true
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.bottom_bar_selected_color))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_home_selected)
    }

     /**
      * Puts all four tabs in the unselected look and clears their selected flags, so the caller
      * only has to style the tab it is about to show.
      */
     fun resetTabStates() {
         findViewById<LinearLayout>(R.id.ll_one).isSelected = false
         findViewById<LinearLayout>(R.id.ll_two).isSelected = false
         findViewById<LinearLayout>(R.id.ll_three).isSelected = false
         findViewById<LinearLayout>(R.id.ll_four).isSelected = false

         findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.bottom_bar_unselected_color))
         findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.bottom_bar_unselected_color))
         findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.bottom_bar_unselected_color))
         findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.bottom_bar_unselected_color))

         findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_home_unselected)
         findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_statistics_unselected)
         findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_settings_unselected)
         findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.ic_me_unselected)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // After a recreation the fragment manager brings back the old tabs; they are removed so
        // that only the new home tab shows.
        supportFragmentManager.fragments.filter { it.id == R.id.content_container }
            .forEach { supportFragmentManager.beginTransaction().remove(it).commit() }
        // Keeps an existing home fragment instance, since showDefaultTab needs a non-null one.
        if (fragmentOne == null) {
            fragmentOne = HomeFragment()
        }
        showDefaultTab()
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {  showTabOne(it)    }
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {    showTabTwo(it)   }
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener {  showTabThree(it)  }
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener {  showTabFour(it) }

    }

    /**
     * Each show method follows the same order. It returns if the tab is already active, then hides
     * every fragment and resets the bar in one transaction. It sets the status bar font, shows or
     * lazily adds this tab's fragment, and styles its tab. Finally it commits, so the hide and
     * show take effect together.
     */
    private fun showTabOne(view: View) {
        if (findViewById<LinearLayout>(R.id.ll_one).isSelected) return
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        resetTabStates()
        var   bar =
            ImmersionBar.with(this)
        bar.statusBarDarkFont(false)
        bar.init()
        // Records an analytics event through MobclickAgent only when the home tab is chosen; the
        // other tabs send none.
        MobclickAgent.onEvent(this, "qlzq")
        // The add branch runs only if fragmentOne is null. Normally initView has already set it,
        // so the existing fragment is shown.
        fragmentOne?.let { transaction.show(it) } ?: run {
            fragmentOne = HomeFragment()
            transaction.add(R.id.content_container, fragmentOne!!)
        }

        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.bottom_bar_selected_color))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_home_selected)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
        transaction.commit()
    }

    private fun showTabTwo(view: View) {
        if (findViewById<LinearLayout>(R.id.ll_two).isSelected) return
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        resetTabStates()
        var   bar =
            ImmersionBar.with(this)
        bar.statusBarDarkFont(false)
        bar.init()
        fragmentTwo?.let { transaction.show(it) } ?: run {
            fragmentTwo = ReminderSettingsFragment()
            transaction.add(R.id.content_container, fragmentTwo!!)
        }

        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.bottom_bar_selected_color))
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_statistics_selected)
        findViewById<LinearLayout>(R.id.ll_two).isSelected = true
        transaction.commit()
    }

    private fun showTabThree(view: View) {
        if (findViewById<LinearLayout>(R.id.ll_three).isSelected) return
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        resetTabStates()
        var   bar =
            ImmersionBar.with(this)
        bar.statusBarDarkFont(false)
        bar.init()


        fragmentThree?.let { transaction.show(it) } ?: run {
            fragmentThree =
                FeedbackHomeFragment()
            transaction.add(R.id.content_container, fragmentThree!!)
        }

        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.bottom_bar_selected_color))
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_settings_selected)
        findViewById<LinearLayout>(R.id.ll_three).isSelected = true
        transaction.commit()
    }

    private fun showTabFour(view: View) {
        if (findViewById<LinearLayout>(R.id.ll_four).isSelected) return
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        resetTabStates()
        var   bar =
            ImmersionBar.with(this)
        // Only this tab asks for dark status bar text. The other three tabs and showDefaultTab set
        // light text, so leaving tab four switches it back.
        bar.statusBarDarkFont(true)

        bar.init()


        fragmentFour?.let { transaction.show(it) } ?: run {
            fragmentFour = SolarTermFragment()
            transaction.add(R.id.content_container, fragmentFour!!)
        }

        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.bottom_bar_selected_color))
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.ic_me_selected)
        findViewById<LinearLayout>(R.id.ll_four).isSelected = true
        transaction.commit()
    }
}
