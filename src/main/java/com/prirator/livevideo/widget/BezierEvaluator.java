/*
 * Computes points on a cubic Bezier curve for Android property animation. The two control points
 * are fixed in the constructor, and the animator supplies the start point, the end point and a
 * fraction t, which are cast to PointF and blended by interpolate.
 */
package com.prirator.livevideo.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {  
	   private PointF controllPonit1;
	   private PointF controllPonit2;
	   @Override  
	   public Object evaluate(float t, Object startValue, Object endValue) {  
	      return interpolate(t, (PointF) startValue, (PointF) endValue);  
	   }  
	   public BezierEvaluator(PointF controllPonit1,PointF controllPonit2) {  
	      this.controllPonit1 = controllPonit1;  
	      this.controllPonit2 = controllPonit2; 
	   }  
	   public PointF interpolate(float t, PointF startValue,  
	         PointF endValue) {  
	      // Each coordinate is start·(1−t)³ + 3·c1·(1−t)²·t + 3·c2·(1−t)·t² + end·t³. At t=0.5 the
	      // weights are 0.125, 0.375, 0.375 and 0.125, so x values 0, 0, 100 and 100 give 50.
	      float timeLeft = 1.0f - t;  
	      PointF point = new PointF();//结果  

	      point.x = timeLeft * timeLeft * timeLeft * (startValue.x)  
	            + 3 * timeLeft * timeLeft * t * (controllPonit1.x)  
	            + 3 * timeLeft * t * t * (controllPonit2.x)  
	            + t * t * t * (endValue.x);  

	      point.y = timeLeft * timeLeft * timeLeft * (startValue.y)  
	            + 3 * timeLeft * timeLeft * t * (controllPonit1.y)  
	            + 3 * timeLeft * t * t * (controllPonit2.y)  
	            + t * t * t * (endValue.y);  
	      return point;  
	   }  
	}
