/*
 * Lets a view hold the exposure data that ExposureManager queues for it.
 */
package com.prirator.yhexposure;

public interface IExposureView {
        public Object[] getExposureInfo();
        public void setExposureInfo(Object[] exposureInfo);
}
