/*
 * Developer screen for switching server environments, custom hosts and DNS settings. onCreate adds
 * one GeneralPreferenceFragment, or finds it again after recreation, and keeps it in a static
 * field. The fragment loads the preference XML, keeps its switches in static fields and attaches
 * two shared listeners. hostChangeListener keeps each list or text preference's summary in step
 * with its value and, when the matching custom mode is on, passes the new host to Utils.
 * switchChangeListener handles the four switches and keeps the list-host and manual-host switches
 * from being on together.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.v7.app.ActionBar;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.AppCompatPreferenceActivity;
import com.prirator.yohobuy.utils.ConfigHolder;
import com.prirator.yohobuy.utils.Utils;

import unnamed.DnsSwitcher;

public class DeveloperSettingActivity extends AppCompatPreferenceActivity {
    /**
     * Replaced on every onCreate, so it always points at the fragment of the latest activity
     * instance.
     */
    private static GeneralPreferenceFragment generalFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_settings);
        // Display the fragment as the main content.
        if (savedInstanceState == null) {
            generalFragment = new GeneralPreferenceFragment();
            getFragmentManager().beginTransaction()
                    .add(R.id.settings_container, generalFragment)
                    .commit();
        } else {
            // After recreation the fragment manager has already restored the fragment, so it is
            // looked up here instead of being added a second time.
            generalFragment = (GeneralPreferenceFragment) getFragmentManager().findFragmentById(R.id.settings_container);
        }
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onIsMultiPane() {
        return isLargeScreen(this);
    }

    private static boolean isLargeScreen(Context context){
        // Keeps only the size bits of screenLayout; xlarge or larger screens report multi-pane.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only these two fragment classes may be loaded by name into this preference activity.
        return PreferenceFragment.class.getName().equals(fragmentName) ||
                GeneralPreferenceFragment.class.getName().equals(fragmentName);
    }

    private static Preference.OnPreferenceChangeListener hostChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            // For the initial call from bindPreferenceSummary this is the stored string, or ""
            // when nothing is stored yet.
            String stringValue = value.toString();
            String key = preference.getKey();
            if (preference instanceof ListPreference) {
                // The environment is switched only while custom list hosts are enabled; the
                // summary below is updated either way.
                if (ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isCustomListHostEnabled()) {
                    Utils.setEnvironment(stringValue);
                }
                ListPreference listPreference = (ListPreference) preference;
                int index = listPreference.findIndexOfValue(stringValue);
                // A value that is not among the list's values gives index -1, and the summary is
                // cleared.
                preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
            } else {
                preference.setSummary(stringValue);
                if (ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isCustomHostEnabled()) {
                    if ("baseHost_edittext".equals(key)) {
                        // Editing one of the two hosts keeps the other as ConfigHolder reports it.
                        // For example, a new base host is paired with the base API already held.
                        Utils.setServerUrls(stringValue, ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getBaseApi());
                    } else if ("baseApi_edittext".equals(key)) {
                        Utils.setServerUrls(ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getBaseHost(), stringValue);
                    }
                }
            }
            // Returning true lets the preference store the new value.
            return true;
        }
    };

    private static Preference.OnPreferenceChangeListener switchChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Android calls this listener before it saves the new value. If the ConfigHolder flags
            // read these switches' stored values, they still show the old state here, so a negated
            // flag means the new state.
            String key = preference.getKey();
            if ("switch_allSetting".equals(key)) {
                // Refreshes the server environment with the negated all-settings flag.
                Utils.refreshServerEnv(!ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isAllSettingEnabled());
            } else if ("switch_dns".equals(key)) {
                // DNS switching ends up on only when all-settings is on and the DNS flag reads
                // false before the change.
                DnsSwitcher.setEnabled(ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isAllSettingEnabled() && !ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isDnsEnabled());
            } else if ("switch_custom_Listhost".equals(key)) {//列表配置
                // The false branch turns manual hosts off and applies the list host. The other
                // branch falls back to manual hosts if they are on, or else refreshes the
                // environment with false.
                if (!ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isCustomListHostEnabled()) {
                    generalFragment.customHostSwitch.setOnPreferenceChangeListener(null);
                    generalFragment.customHostSwitch.setChecked(false);
                    generalFragment.customHostSwitch.setOnPreferenceChangeListener(switchChangeListener);
                    Utils.setEnvironment(ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getListHost());
                } else {
                    if (ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isCustomHostEnabled()) {
                        Utils.setServerUrls(ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getBaseHost(), ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getBaseApi());
                    }else {
                        Utils.refreshServerEnv(false);
                    }
                }
            } else if ("switch_custom_host".equals(key)) {//手动配置
                // Mirrors the list-host branch with the roles swapped: it turns list hosts off,
                // loads the server environment and then overrides it with the manual base host and
                // API.
                if (!ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isCustomHostEnabled()) {
                    generalFragment.customListHostSwitch.setOnPreferenceChangeListener(null);
                    generalFragment.customListHostSwitch.setChecked(false);
                    generalFragment.customListHostSwitch.setOnPreferenceChangeListener(switchChangeListener);
                    Utils.loadServerEnv();
                    //setServerUrls 手动配置
                    Utils.setServerUrls(ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getBaseHost(), ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getBaseApi());
                } else {
                    if (ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).isCustomListHostEnabled()) {
                        Utils.setEnvironment(ConfigHolder.getInstance(YohoBuyApplicationLike.getContext()).getListHost());
                    }else {
                        Utils.refreshServerEnv(false);
                    }
                }
            }
            return true;
        }
    };

    /**
     * Shows the current value at once and, as a side effect, may apply a host to Utils each time
     * the screen opens.
     */
    private static void bindPreferenceSummary(Preference preference) {
        preference.setOnPreferenceChangeListener(hostChangeListener);
        hostChangeListener.onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
    }

    public static class GeneralPreferenceFragment extends PreferenceFragment {
        /**
         * Static, so the shared listeners can reach the switches; they are overwritten each time a
         * fragment is created.
         */
        public static SwitchPreference dnsSwitch;
        public static SwitchPreference allSettingSwitch;
        public static SwitchPreference customHostSwitch;
        public static SwitchPreference customListHostSwitch;
        public static EditTextPreference udidPreference;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Every key looked up below must exist in this XML resource; findPreference returns
            // null for a key it does not find.
            addPreferencesFromResource(R.xml.developer_default_pref);
            setHasOptionsMenu(true);
            allSettingSwitch = (SwitchPreference) findPreference("switch_allSetting");
            dnsSwitch = (SwitchPreference) findPreference("switch_dns");
            customHostSwitch = (SwitchPreference) findPreference("switch_custom_host");
            customListHostSwitch = (SwitchPreference) findPreference("switch_custom_Listhost");
            udidPreference = (EditTextPreference) findPreference("udid_edittext");
            // The app's udid is written into the preference before it is bound at the end, so its
            // summary shows that udid.
            udidPreference.setText(YohoBuyApplicationLike.udid);

            dnsSwitch.setOnPreferenceChangeListener(switchChangeListener);
            allSettingSwitch.setOnPreferenceChangeListener(switchChangeListener);
            customHostSwitch.setOnPreferenceChangeListener(switchChangeListener);
            customListHostSwitch.setOnPreferenceChangeListener(switchChangeListener);
            bindPreferenceSummary(findPreference("list_host"));//环境
            bindPreferenceSummary(findPreference("baseHost_edittext"));//手动配置
            bindPreferenceSummary(findPreference("baseApi_edittext"));
            bindPreferenceSummary(findPreference("uid_edittext"));
            bindPreferenceSummary(findPreference("customDnsService_edittext"));
            bindPreferenceSummary(findPreference("uid_edittext_SKN"));
            bindPreferenceSummary(findPreference("customDnsIp_edittext"));
            bindPreferenceSummary(findPreference("customDnsService_edittext1"));//dns配置
            bindPreferenceSummary(findPreference("customDnsIp_edittext1"));
            bindPreferenceSummary(findPreference("udid_edittext"));
        }
    }
}
