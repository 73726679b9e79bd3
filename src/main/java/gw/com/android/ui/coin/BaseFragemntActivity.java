/*
 * Base for activities that host fragments in R.id.contentFragment. Finishing pops the fragment
 * back stack while more than one entry remains, and only then closes the activity. replaceFragment
 * pushes each new fragment onto that stack. Both finish() and the back key go through the same
 * pop-or-close logic.
 */
package gw.com.android.ui.coin;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.bt.kx.R;

import gw.com.android.ui.BaseActivity;

import www.com.library.app.PushMsgTabFragment;

public abstract class BaseFragemntActivity extends BaseActivity {

    /**
     * Gives direct access to the real finish, which the override below no longer reaches.
     */
    public void finishActivity() {
        super.finish();
    }

    private void popBackStackOrFinish() {// 如果有多个fragment，则返回上级fragment，否则关闭activity
        try {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            // A single entry means only the current fragment remains, so the activity closes
            // instead of popping.
            if (supportFragmentManager.getBackStackEntryCount() > 1) {
                supportFragmentManager.popBackStack();
            } else {
                finishActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到新界面
     */
    public void replaceFragment(String tag, PushMsgTabFragment fragment) {
        // Records the tag in the inherited mCurrentTag before the transaction runs.
        mCurrentTag = tag;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentFragment, fragment, tag);
        transaction.addToBackStack(tag);
        // commitAllowingStateLoss lets the replace go ahead even after state has been saved; the
        // change is lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        popBackStackOrFinish();
    }

    /**
     * The back key goes through finish(). Back and delete are reported as handled; other keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                break;
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
