/*
 * Hosts one player fragment in the player_content container and routes input to it. Each launching
 * or new intent replaces the current fragment with a fresh one whose arguments are that intent's
 * extras. The newest fragment is kept in a field so key presses reach it first. Activity results
 * with request code 0 and RESULT_OK are passed to the fragment found by its tag.
 */
package com.evtanix.android.bank.player.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.BaseActivity;
import com.evtanix.android.bank.player.fragment.PlayerFragment;

public class PlayActivity extends BaseActivity {

  /**
   * Latest fragment made by showPlayer; null until the first intent is handled, and then onKeyDown
   * uses the activity's default handling.
   */
  private PlayerFragment playerFragment;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ifund_activity_player_two);
    showPlayer(getIntent());
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    showPlayer(intent);
  }

  private void showPlayer(Intent intent) {
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    FragmentTransaction ft = supportFragmentManager.beginTransaction();
    if (intent != null) {
      Bundle extras = intent.getExtras();
      PlayerFragment playerFragment = new PlayerFragment();
      setPlayerFragment(playerFragment);
      // The fixed tag lets onActivityResult find the fragment again; arguments are set before
      // commit, while the fragment is not yet attached.
      ft.replace(R.id.player_content, playerFragment, "tag_player_fragment");
      playerFragment.setArguments(extras);
      ft.commit();
    }
  }

  private void setPlayerFragment(PlayerFragment playerFragment) {
    this.playerFragment = playerFragment;
  }


  @Override
  public void onDestroy() {
    super.onDestroy();

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result;
    // The fragment gets the key first, and the activity's default handling runs only when the
    // fragment declines it.
    if (playerFragment != null && playerFragment.handleBackKey(keyCode, event)) {
      result = true;
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    final FragmentManager supportFragmentManager = getSupportFragmentManager();
    if (resultCode == Activity.RESULT_OK && requestCode == 0) {
      Fragment fragmentPlayer = supportFragmentManager.findFragmentByTag("tag_player_fragment");
      if (fragmentPlayer != null) {
        fragmentPlayer.onActivityResult(requestCode, resultCode, data);
      }
    }
  }
}
