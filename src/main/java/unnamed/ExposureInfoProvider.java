package unnamed;

import com.prirator.yhexposure.IExposureView;

/**
 * A view that reports its exposure: ExposureManager takes the info of every IExposureView it
 * was given once the view shows uncovered.
 */
public interface ExposureInfoProvider extends IExposureView {

    boolean isExposureSupported();
}
