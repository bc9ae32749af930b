package com.dalvozo.signeng;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis from fromDegrees to toDegrees. centerX and centerY place the
 * axis relative to the view's middle, so 0, 0 turns it in place. With reverse the view moves depthZ
 * away from the camera as it turns; without, it comes back from there.
 */
public class Rotate3d extends Animation {
	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private final float mDepthZ;
	private final boolean mReverse;
	private float mAxisX;
	private float mAxisY;
	private Camera mCamera;

	public Rotate3d(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mDepthZ = depthZ;
		mReverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mAxisX = width / 2f + mCenterX;
		mAxisY = height / 2f + mCenterY;
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear between the two angles: from 0 to 180 at interpolatedTime 0.25 gives 45 degrees.
		float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		// save and restore keep each frame's translate and turn from adding up on the shared
		// camera.
		mCamera.save();
		// The depth with depthZ 300 at time 0.25 is 75 with reverse and 225 without.
		mCamera.translate(0.0f, 0.0f, mReverse ? mDepthZ * interpolatedTime : mDepthZ * (1.0f - interpolatedTime));
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Shifting the axis to the origin before the turn and back after makes the view pivot on
		// it rather than on its top-left corner.
		matrix.preTranslate(-mAxisX, -mAxisY);
		matrix.postTranslate(mAxisX, mAxisY);
	}
}
