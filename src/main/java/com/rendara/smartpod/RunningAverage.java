/*
 * Accumulates samples into an exact BigDecimal total and a count, serialized by Gson with the
 * sealed flag; after seal, addSample returns false.
 */
package com.rendara.smartpod;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RunningAverage
{
	@Expose
	@SerializedName("sampleCount")
	private long mSampleCount = 0;

	@Expose
	@SerializedName("sealed")
	private boolean mSealed = false;

	@Expose
	@SerializedName("total")
	private BigDecimal mTotal = BigDecimal.ZERO;

	public double getAverage()
	{
		// Rounds to three decimals, half up, e.g. a total of 10 over 3 samples gives 3.333; no
		// samples gives 0.
		return mSampleCount == 0 ? 0 : mTotal.divide(BigDecimal.valueOf(mSampleCount), 3, RoundingMode.HALF_UP).doubleValue();
	}

	public long getSampleCount()
	{
		return mSampleCount;
	}

	public BigDecimal getTotal()
	{
		return mTotal;
	}

	public boolean addSample(final double sample)
	{
		// Negative samples and NaN fail the sample >= 0 test, and a count at Long.MAX_VALUE stops
		// further additions.
		if (mSealed || !(sample >= 0) || mSampleCount == Long.MAX_VALUE)
		{
			return false;
		}

		++mSampleCount;
		mTotal = mTotal.add(new BigDecimal(sample));

		return true;
	}

	public void seal()
	{
		mSealed = true;
	}
}
