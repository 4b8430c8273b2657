/*
 * Shows a titled floor of three pictures: one full-width image above two half-width ones, sized
 * once from the screen width in initViews. onDataBound takes the GlobalImageFloor data, picks the
 * tracking event code from whereFrom and binds the images. bindData rebinds them later unless
 * loading is set. Each image gets a click listener that jumps to its item's url and carries floor
 * and position details.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.home.widget.ImgClickJumpToTargetListener;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class GlobalImageFloorView extends ABaseHomeWidgetView
{

	private GlobalImageFloor floorData;

	private TextView titleView10;

	private YohobuyImageView image1, image2, image3;

	/**
	 * This is read only in onDataBound, so setWhereFrom must run before data is bound; the default
	 * 0 selects the global event code.
	 */
	private int whereFrom;

	private String eventCode;
	
	private int fullWidth;
	
	private int bigHeight;
	
	private int smallWidth;
	
	private int smallHeight;
	
	private YohobuyImageView[] images = new YohobuyImageView[3];
	
	private int screenWidth ;

	public GlobalImageFloorView(Context context, String floorName, int floorIndex)
	{
		super(context, floorName, floorIndex);
		initViews();
	}

	public GlobalImageFloorView(Context context)
	{
		super(context);
		initViews();
	}

	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		screenWidth = YohoBuyApplicationLike.SCREEN_W;
		View.inflate(getContext(),R.layout.view_global_home_image_3,this);
		fullWidth = screenWidth ;
		// Integer math multiplies before it divides. With a 1080-pixel screen, bigHeight is 3240/5
		// = 648 and smallWidth is 540, and the small images reuse the 648 height.
		bigHeight = screenWidth * 3/5 ;
		
		smallWidth = screenWidth /2;
		smallHeight = bigHeight;
		titleView10 = (TextView) findViewById(R.id.title_view);
		image1 = (YohobuyImageView) findViewById(R.id.global_home_image_1);
		image2 = (YohobuyImageView) findViewById(R.id.global_home_image_2);
		image3 = (YohobuyImageView) findViewById(R.id.global_home_image_3);
		images[0] = image1;
		images[1] = image2;
		images[2] = image3;
		LinearLayout.LayoutParams smallLp1 = new LinearLayout.LayoutParams(smallWidth, smallHeight);
		// smallLp1 adds a 1-pixel left margin and goes to image3; image2 gets smallLp2, which has
		// no left margin.
		smallLp1.setMargins(1, 1, 0, 1);
		LinearLayout.LayoutParams smallLp2 = new LinearLayout.LayoutParams(smallWidth, smallHeight);
		smallLp2.setMargins(0, 1, 0, 1);
		image1.setLayoutParams(new LinearLayout.LayoutParams(fullWidth, bigHeight));
		image2.setLayoutParams(smallLp2);
		image3.setLayoutParams(smallLp1);
		
	}

	@Override
	public void onDataBound()
	{
		super.onDataBound();
		// The cast requires the bound data to be a GlobalImageFloor; any other type throws
		// ClassCastException.
		floorData = (GlobalImageFloor) data;
		titleView10.setText(floorData.getTitle());
		switch (whereFrom)
		{
		case 3:
			eventCode = "YB_SECOND_CHANNEL_HOME_FLR_C";
			break;
		default:
			eventCode = "YB_GLOBAL_MAIN_EVENT";
		}
		bindImages();
	}

	public void setWhereFrom(int whereFrom)
	{
		this.whereFrom = whereFrom;
	}

	private void bindImages()
	{
		List<FloorItem> globalImageList = floorData.getGlobalImageList();
		// Binds at most three items. If there are fewer, the remaining views keep whatever image
		// and listener they had before.
		for (int i = 0; i < globalImageList.size() && i < images.length; i++)
		{
			if (i < 3) {
				// Index 0 fills the big slot and requests the full-size URL; later indexes request
				// the half-width size.
				if(i==0){
					images[i].loadImage(ImageUrlUtil.getImageUrl(globalImageList.get(i).getSrc(), fullWidth, bigHeight));
				}else{
					images[i].loadImage(ImageUrlUtil.getImageUrl(globalImageList.get(i).getSrc(), smallWidth, smallHeight));
				}
			}
			// Tracking extras go as name-value pairs, with positions made one-based: floorIndex 0
			// and i 2 give F_INDEX 1 and I_INDEX 3.
			images[i].setOnClickListener(new ImgClickJumpToTargetListener(getContext(),
			        eventCode,
			        globalImageList.get(i).getUrl(),
			        new Object[] { "F_NAME", floorName, "F_URL",
			                globalImageList.get(i).getUrl(), "F_INDEX", floorIndex + 1,"I_INDEX", i + 1,
			                "IMAGE_URL", globalImageList.get(i).getSrc() }));
		}
	}

	@Override
	public void bindData()
	{
		// bindImages reads floorData, so this relies on onDataBound having run first.
		if(loading) return;
		bindImages();
		super.bindData();
	}
	@Override
	public void recycle() {
		image1 = null;
		image2 = null;
		image3 = null;
		floorData = null;
		locked = true;
	}

}
