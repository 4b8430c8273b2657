/*
 * Implements the user contract on top of the static ConfigManager store, so every instance shares
 * one user. Setting a user stores it, then runs the sync hooks, then broadcasts a string event on
 * the default EventBus. A login request is also only an EventBus string event, so whichever
 * subscriber handles it decides what screen to open.
 */
package com.prirator.livevideo.platform;

import android.support.v4.app.FragmentActivity;

import com.prirator.livevideo.model.User;

import de.greenrobot.event.EventBus;

public	class ConfigExchangerImpl implements ConfigExchanger{
		@Override
		public User getUser() {
			return ConfigManager.getUser();
		}

		@Override
		public void setUser(User user) {
			// The user is stored before the event is posted, so subscribers reacting to
			// "live_set_user" can already read it through getUser.
			ConfigManager.setUser(user);
			syncCommunityUser();
			getPostUser();
			EventBus.getDefault().post("live_set_user");
		}

		@Override
		public void getPostUser() {
		}

		@Override
		public String syncCommunityUser() {
			return null;
		}
		
		private void updateSsoid(String uid,String ssoid) {
			try{
				ConfigManager.getUser().setSsoid(ssoid);
			}catch(Throwable e){	
			}
		}

		@Override
		public void jumpToLogin(FragmentActivity... args) {
			try{
				EventBus.getDefault().post("live_need_login");
			}catch(Throwable e){	
			}			
		}

		

	}
