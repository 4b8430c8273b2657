/*
 * Returns to the main tab container. Before launching it sets the plus channel from the channel
 * param and posts action_return_home on the default EventBus.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.Intent;

import com.prirator.AppConfig;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;

public class HomeChannelAction extends BaseAction2 {
	private Intent intent = new Intent();
	public HomeChannelAction(Context context) {
		super(context);
	}

	@Override
	void prepare() {
	}

	@Override
	void execute(boolean newTask) {
		// Without a channel key nothing happens. A key mapped to null still posts the event and
		// opens home, but leaves the channel unchanged.
		if(paramMap != null && paramMap.containsKey("channel")){
			String bb=paramMap.get("channel");
			if(null!=bb){
				AppConfig.setPlusChannel(bb);
			}
			EventBus.getDefault().post("action_return_home");
			intent.setClass(context, NewTabMainContainerActivity.class);
			if(newTask){
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

}
