/*
 * Runs a multi-page user setup flow inside one activity, showing each page as a fragment in the
 * content frame. A private TreeMap links each page type to a fragment instance and to the page
 * types before and after it. next() looks up the following type, swaps its fragment in and pushes
 * that change onto the back stack, while back() pops a page or leaves when the stack is empty.
 * Pages share currentPage, the email, the hashed password and the person name through the handler
 * methods, and these are kept across recreation in the saved state. Every exit goes through
 * finish(), which reports RESULT_OK to the caller.
 */
package nl.daldevio.android.cameras.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.TreeMap;

import nl.daldevio.android.cameras.AppWidePopUpActivity;
import nl.daldevio.android.cameras.R;
import nl.daldevio.android.cameras.user.base.BaseUserSetupFlowFragment;
import nl.daldevio.android.cameras.user.base.IUserSetupFlowHandler;
import nl.daldevio.android.cameras.user.base.UserSetupFlowFragmentType;
import nl.daldevio.android.cameras.user.fragment.UserSetupFlowFragmentEmail;
import nl.daldevio.android.cameras.user.fragment.UserSetupFlowFragmentPersonName;
import nl.daldevio.android.cameras.user.fragment.UserSetupFlowFragmentPrivacy;
import nl.daldevio.android.cameras.user.fragment.UserSetupFlowFragmentStart;
import nl.daldevio.android.cameras.user.fragment.UserSetupFlowFragmentUserAdded;
import nl.daldevio.android.cameras.user.fragment.UserSetupFlowFragmentUserCreate;
import nl.daldevio.android.cameras.user.fragment.UserSetupFlowFragmentUserPassword;

public class UserSetupFlowActivity extends AppWidePopUpActivity implements IUserSetupFlowHandler {
	/**
	 * Bundle keys for the saved state; onCreate reads back exactly the keys onSaveInstanceState
	 * writes.
	 */
	private final String SAVESTATE_CURRENTPAGE = "nl.daldevio.android.cameras.setup.fragment.currentPage";
	private static final String SAVESTATE_CURRENT_EMAIL_KEY = "email_key";
	private static final String SAVESTATE_CURRENT_HASHED_PASSWORD_KEY = "password_key";
	private static final String SAVESTATE_CURRENT_PERSON_NAME = "person_name_key";
	/**
	 * Result extra names that finish() always sets on the returned intent.
	 */
	public static final String SETUP_NEW_LINK = "setup_new_link";
	public static final String COMPLETE_SETUP_FLOW_FIRST_TIME = "complete_setup_flow_first_time";

	private final String TAG = "UserSetupFlowActivity";
	
	// SetupFlow vars
	private UserSetupFlowFragmentType currentPage = UserSetupFlowFragmentType.UserSetupStart;
	/**
	 * Built as a field, so every page fragment is created up front, once per activity instance.
	 */
	private SetupFlowFragmentMap screenMap = new SetupFlowFragmentMap();
	/**
	 * Read here only by isAddNewLink(), whose value goes back to the caller as SETUP_NEW_LINK.
	 */
	public boolean addNewLink;
	
	private String email;
	private String hashedPassword;
	private String personName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setup);
		
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			public void onBackStackChanged() {
				// currentPage follows the page shown, also when Back pops one.
				Fragment top = getCurrentVisibleFragment();
				// A null or non-setup fragment leaves currentPage as it was.
				if (top instanceof BaseUserSetupFlowFragment) {
					currentPage = ((BaseUserSetupFlowFragment) top).getFragmentType();
				}
				Log.v(TAG, "current page = " + currentPage);
				// With an empty back stack the index is -1 and getBackStackEntryAt throws; the
				// catch drops that so the logging can't break the listener.
				try {
					Log.v(TAG, "current top fragment = " + getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount()-1));
				} catch (Exception e) {
				}
			}
		});
		
		// On recreation the FragmentManager restores the shown fragment and the back stack itself,
		// so only the fields come back from the bundle; calling loadFirstPage here would replace
		// the restored page with Start.
		if (savedInstanceState != null) {
			currentPage = (UserSetupFlowFragmentType) savedInstanceState.getSerializable(SAVESTATE_CURRENTPAGE);
			// The defaults are the field values, which are still null here, so a missing key
			// yields null.
			email = savedInstanceState.getString(SAVESTATE_CURRENT_EMAIL_KEY, email);
			hashedPassword = savedInstanceState.getString(SAVESTATE_CURRENT_HASHED_PASSWORD_KEY, hashedPassword);
			personName = savedInstanceState.getString(SAVESTATE_CURRENT_PERSON_NAME, personName);
			Log.v(TAG, "set currentPage variable from savedInstanceState to " + currentPage);
		} else {
			loadFirstPage();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		Log.v(TAG, "Saving currentPage of " + currentPage + " into savedInstanceState");
		savedInstanceState.putSerializable(SAVESTATE_CURRENTPAGE, currentPage);
		savedInstanceState.putString(SAVESTATE_CURRENT_EMAIL_KEY, email);
		savedInstanceState.putString(SAVESTATE_CURRENT_HASHED_PASSWORD_KEY, hashedPassword);
		savedInstanceState.putString(SAVESTATE_CURRENT_PERSON_NAME, personName);		
	}

	private void loadFirstPage() {
		// first page should align with state of @currentpage
		Log.v(TAG, "start loading first fragment - current backstack" + getSupportFragmentManager().getBackStackEntryCount());
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		BaseUserSetupFlowFragment fragment = screenMap.get(UserSetupFlowFragmentType.UserSetupStart).getFragment();
		fragmentTransaction.setCustomAnimations(R.anim.dec_slide_in_from_bottom, R.anim.dec_slide_out_to_left,
				R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right);
		// No addToBackStack: Start is the base of the stack, so the back stack count is 0 while it
		// shows, which back() uses to detect the first page.
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.commitAllowingStateLoss();
		
		Log.v(TAG, "done loading first fragment - current backstack" + getSupportFragmentManager().getBackStackEntryCount());

	}

	
	@Override
	public void loadUserSetupPage(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Each later page is one back stack entry named after its fragment class; popping it
		// restores the page before, using the pop animations.
		fragmentTransaction.addToBackStack(fragment.getClass().getName());
		// Animation order is enter, exit, pop enter, pop exit, so going forward slides in from the
		// right and going back slides in from the left.
		fragmentTransaction.setCustomAnimations(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left,
				R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right);
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public void loadUserSetupPage(UserSetupFlowFragmentType type) {
		Log.d(TAG, "loading type + " + type);
		BaseUserSetupFlowFragment newFragment = screenMap.get(type).getFragment();
		Log.d(TAG, "loading fragment + " + newFragment);
		
		// Set before the transaction so next() and onKeyDown see the new page at once, before the
		// back stack listener runs.
		this.currentPage = type;
		loadUserSetupPage(newFragment);
	}
	
	@Override
	public String getLoginEmail() {
		return email;
	}

	@Override
	public String getLoginHashedPassword() {
		return hashedPassword;
	}

		
	
	@Override
	public void setLoginEmailAndHashedPassword(String newEmail, String hashedPassword) {
		email = newEmail;
		this.hashedPassword = hashedPassword;
	}
	
	@Override
	public String getPersonName() {
		return personName;
	}

	@Override
	public void setPersonName(String newPersonName) {
		personName = newPersonName;
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d(TAG, "clicked back");
			// Back on the final page returns false without calling super, so the key does nothing
			// and the user stays on the added page.
			if (currentPage == UserSetupFlowFragmentType.UserSetupUserAdded) {
				// ignore, done
				return false;
			} else {
				if (screenMap.get(currentPage) != null) {
					Log.d(TAG, "clicked back, pressing top button;");
					// The map's fragment is a separate instance from one the FragmentManager may
					// have restored, so the visible page is preferred and the map's instance is
					// used only when the shown fragment is not a setup page.
					Fragment visible = getCurrentVisibleFragment();
					BaseUserSetupFlowFragment target = visible instanceof BaseUserSetupFlowFragment
							? (BaseUserSetupFlowFragment) visible : screenMap.get(currentPage).getFragment();
					target.onTopBackClicked();
				} else {
					Log.d(TAG, "simple going back in flow");
					back();
				}
				
				// Returning without super means the default Back behaviour never runs while a
				// setup page is current; each page decides what Back does.
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	};
	
	@Override
	public void finish() {
		// Whatever path ends the activity, including back() from the first page and end(false),
		// the caller gets RESULT_OK with the first-time flag set to true.
		Intent returnIntent = new Intent();
		returnIntent.putExtra(SETUP_NEW_LINK, isAddNewLink());
		returnIntent.putExtra(COMPLETE_SETUP_FLOW_FIRST_TIME, true);
		setResult(RESULT_OK, returnIntent);
		super.finish();
	}

	@Override
	public void next() {
		// A null successor means the flow is done; e.g. from UserSetupUserCreate the next type is
		// UserSetupUserAdded, and from UserSetupUserAdded it is null, so end(true) finishes.
		UserSetupFlowFragmentType nextPage = screenMap.nextPageType(currentPage);
		Log.d(TAG, "next");
		if (nextPage != null) {
			Log.d(TAG, "next screen  for " + currentPage + " = " + nextPage);
			currentPage = nextPage;
			// The same fragment instance is shown each time a type is reached, since the map holds
			// one per type.
			loadUserSetupPage(screenMap.get(nextPage).getFragment());
		} else {
			// no more fragments, exit flow
			end(true);
		}
	}

	@Override
	public void back() {
		Log.d(TAG, "going back, current backstack" + getSupportFragmentManager().getBackStackEntryCount());
		// Example: after Start, Privacy and Email the stack holds two entries; Back pops to
		// Privacy, then to Start, and with zero entries the next back() leaves.
		if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
			// last page, exit activity
			Log.d(TAG, "last screen, exiting");
			
			// Brings the launcher home screen to the front as a new task, then finish() closes
			// this activity.
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
			finish();
		} else {
			Log.d(TAG, "popping;");
			// jump back in fragmentstack
			getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void end(boolean success) {
		// success is not used; both outcomes finish with the same result.
		finish();
	}

	private Fragment getCurrentVisibleFragment() {
		// May return null before the first transaction has run, since commits are applied
		// asynchronously.
		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		return currentFragment;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any activity started from here that returns RESULT_OK also closes the flow, passing
		// through finish() and its result.
		if (resultCode == RESULT_OK) {
			finish();
		}
		
	}

	
	public boolean isAddNewLink() {
		return addNewLink;
	}


	/**
	 * Keyed by the enum, so the TreeMap orders entries by the constants' declaration order;
	 * navigation uses only the previous and next links, not that order.
	 */
	private class SetupFlowFragmentMap extends TreeMap<UserSetupFlowFragmentType, SetupFlowFragmentMap.FragmentMapEntry> {
		public SetupFlowFragmentMap() {
			// A null previous or next marks an end of the chain; nextPageType returning null is
			// what makes next() end the flow.
			put(UserSetupFlowFragmentType.UserSetupStart, new FragmentMapEntry(null, new UserSetupFlowFragmentStart(), UserSetupFlowFragmentType.UserSetupPrivacy));
			put(UserSetupFlowFragmentType.UserSetupPrivacy, new FragmentMapEntry(UserSetupFlowFragmentType.UserSetupStart, new UserSetupFlowFragmentPrivacy(), UserSetupFlowFragmentType.UserSetupEmail));
			put(UserSetupFlowFragmentType.UserSetupEmail, new FragmentMapEntry(UserSetupFlowFragmentType.UserSetupPrivacy, new UserSetupFlowFragmentEmail(), UserSetupFlowFragmentType.UserSetupEmail));
			put(UserSetupFlowFragmentType.UserSetupUserPassword, new FragmentMapEntry(UserSetupFlowFragmentType.UserSetupEmail, new UserSetupFlowFragmentUserPassword(), null));
			put(UserSetupFlowFragmentType.UserSetupPersonName, new FragmentMapEntry(UserSetupFlowFragmentType.UserSetupEmail, new UserSetupFlowFragmentPersonName(), UserSetupFlowFragmentType.UserSetupUserCreate));
			put(UserSetupFlowFragmentType.UserSetupUserCreate, new FragmentMapEntry(UserSetupFlowFragmentType.UserSetupPersonName, new UserSetupFlowFragmentUserCreate(), UserSetupFlowFragmentType.UserSetupUserAdded));
			put(UserSetupFlowFragmentType.UserSetupUserAdded, new FragmentMapEntry(null, new UserSetupFlowFragmentUserAdded(), null));
		}
		
		@Override
		public FragmentMapEntry get(Object key) {
			Log.d(TAG, "getting screen " + key);
			return super.get(key);
		}

		@Override
		public FragmentMapEntry put(UserSetupFlowFragmentType key, FragmentMapEntry value) {
			// Null values are dropped rather than stored, so get() returns null only for types
			// never put; the given value is returned, not the old mapping.
			if (value != null) {
				super.put(key, value);
			}
			return value;
		}

		/**
		 * One page's link record: its fragment plus the page types before and after it.
		 */
		public class FragmentMapEntry {
			UserSetupFlowFragmentType previous;
			UserSetupFlowFragmentType next;
			BaseUserSetupFlowFragment fragment;
			
			public FragmentMapEntry(UserSetupFlowFragmentType previous, BaseUserSetupFlowFragment fragment, UserSetupFlowFragmentType next) {
				this.previous = previous;
				this.next = next;
				this.fragment = fragment;
			}
			public UserSetupFlowFragmentType getPrevious() {
				return previous;
			}
			public void setPrevious(UserSetupFlowFragmentType previous) {
				this.previous = previous;
			}
			public UserSetupFlowFragmentType getNext() {
				return next;
			}
			public void setNext(UserSetupFlowFragmentType next) {
				this.next = next;
			}
			public BaseUserSetupFlowFragment getFragment() {
				return fragment;
			}
			public void setFragment(BaseUserSetupFlowFragment fragment) {
				this.fragment = fragment;
			}
		}
		
		/**
		 * Both lookups need the type to be in the map; for an absent type get() returns null and
		 * the call throws NullPointerException.
		 */
		public UserSetupFlowFragmentType previousPageType(UserSetupFlowFragmentType currentPage) {
			return this.get(currentPage).getPrevious();
		}

		public UserSetupFlowFragmentType nextPageType(UserSetupFlowFragmentType currentPage) {
			return this.get(currentPage).getNext();
		}


	}


}
