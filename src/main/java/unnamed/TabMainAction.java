/*
 * Opens the main tab container with a tab id and the banner params.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.AppConfig;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;

public class TabMainAction extends BaseAction2 {

	private Bundle extras = new Bundle();
	private Intent intent = new Intent();

	public TabMainAction(Context context) {
		super(context);
	}

	@Override
	void prepare() {
	}

	@Override
	void execute(boolean newTask) {
		if(paramMap != null){
			// to_guang stays -1 when id is missing or not an integer; for example, id "abc" gives
			// -1 and id "2" gives 2.
			int tab_id = -1;
			if(paramMap.containsKey("id")){
				String tab = paramMap.get("id");
				try {
					tab_id = Integer.parseInt(tab);
				} catch (Exception e) {
				}
			}
			// index defaults to 0 only when it is absent; an existing value is kept.
			if(!paramMap.containsKey("index")){
				paramMap.put("index", "0");
			}
			// The static PLUS_CHANNEL is set to channelId3 on every launch, whatever the current
			// channel.
			YohoBuyApplicationLike.PLUS_CHANNEL = AppConfig.channelId3;
			extras.putSerializable("banner_map", paramMap);
			extras.putInt("to_guang", tab_id);
			intent.putExtras(extras);
			if (newTask) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.setClass(context, NewTabMainContainerActivity.class);
			context.startActivity(intent);
		}
	}

}
