/*
 * Tracks whether a stream of sampled colors has settled, using two independent 16-slot RGB ring
 * buffers, A and B, fed by addSample and addSampleB. Each call updates that buffer's mean over all
 * 16 slots and a recent mean over its last 3 writes. A sample that jumps away from the mean
 * restarts the buffer, and each call also sets a stability score from 0 to 100. The dominantColor
 * methods are separate helpers that average a caller's color array after dropping samples whose
 * HSL lightness strays from the mean. The three reset methods clear different amounts of this
 * shared state.
 */
package app.palette;

import android.graphics.Color;

import app.util2.ColorUtils;
import app.util2.ElapsedTimer;

public class ColorClusterTracker {
	
	// tracks color clusters
	// can detect stable colors within a certain tolerance
	
	public int stableScore = 0, stableScoreB = 0;

	public int averagingMode = 1;	
	
	public float outlierFactorA=0, outlierFactorB=0, outlierFactorC=0;
	
	// for bufferA
	public int meanRed=0,meanGreen=0, meanBlue=0;
	/**
	 * Mean of the three most recently written slots; on the next call it is compared with the full
	 * mean to detect drift.
	 */
	public int recentRed=0, recentGreen=0, recentBlue=0;
	/**
	 * Next slot to write, 0 to 15; until the buffer first wraps it also counts the writes since
	 * the last restart.
	 */
	public int writeIndex=0;
	/**
	 * Set once writeIndex wraps past 15, after 16 writes since the last restart; cleared by a
	 * restart or by any reset.
	 */
	public boolean bufferFilled = false;
	
	// for bufferB
	public int meanRedB=0,meanGreenB=0, meanBlueB=0;
	public int recentRedB=0, recentGreenB=0, recentBlueB=0;
	public int writeIndexB=0;
	public boolean bufferFilledB = false;
	
	/**
	 * These three counters are changed in this class only by the resets, which set them to 0;
	 * resetPartial leaves reasonCode alone.
	 */
	public int exposureOkFrames = 0;
	public int uniformRoiSteps = 0;
	public int reasonCode = 0;
	
	// circular buffer
	public int[] redBuffer, greenBuffer, blueBuffer;
	public int[] redBufferB, greenBufferB, blueBufferB;
	
	public ElapsedTimer sampleTimer = new ElapsedTimer();
	/**
	 * The stable timers measure how long a sufficiently filled buffer has stayed steady, and that
	 * time drives the upper half of the score.
	 */
	public ElapsedTimer stableTimer = new ElapsedTimer();
	public ElapsedTimer calibSampleTimer = new ElapsedTimer();
	public ElapsedTimer stableTimerB = new ElapsedTimer();
	
	/**
	 * sampleTimer and calibSampleTimer start here. stableTimer and stableTimerB start only once
	 * enough samples have arrived.
	 */
	public ColorClusterTracker(int averagingMode){
		this.averagingMode = averagingMode;
		// Every array has 16 slots; the loops, the 16.0f divisor and the wrap after 15 hard-code
		// this length, so they must change together.
		redBuffer = new int[16];
		greenBuffer = new int[16];
		blueBuffer = new int[16];
		
		redBufferB = new int[16];
		greenBufferB = new int[16];
		blueBufferB = new int[16];
		
		sampleTimer.start();
		calibSampleTimer.start();
	}
	
	// static mean value estimation using sample location analysis
	public final int dominantColorPair(int[] colorBuffer, int numOfColors, float sdFactorOne, float sdFactorTwo){
		// Empty input returns 0. Each of two passes takes the mean and standard deviation of
		// lightness over samples not yet flagged, then flags any sample farther from that mean
		// than sd times the pass factor, with a floor of 0.006. Flags are never cleared. Example:
		// lightness 0.5, 0.5, 0.5, 0.9 with factor 1 gives mean 0.6 and sd about 0.17, so 0.9 is
		// dropped; the second pass sees sd 0, uses the 0.006 floor and keeps the rest.
		if (numOfColors == 0) return 0;
		
		float[] lumaBuffer = new float[numOfColors];
		
		//convert to HSL color and store luma values
		float[] hsl = new float[3];
		float lumaSum = 0, lumaVar = 0;
		
		int[] isOutlier = new int[numOfColors];
		
		for (int i = 0; i < numOfColors; i++){
			// Only lightness, hsl[2], decides which samples are outliers; hue and saturation play
			// no part.
			ColorUtils.colorToHsl(colorBuffer[i],  hsl);
			lumaBuffer[i] = hsl[2];
		}
		
		int count;
		
		for (int k = 0; k < 2; k++){		 
		 	lumaSum = 0;
		 	lumaVar = 0;
		 	count = 0;
		 	
			for (int i=0; i < numOfColors; i++){
				if (isOutlier[i] == 0){
					lumaSum += lumaBuffer[i];
					lumaVar += lumaBuffer[i]*lumaBuffer[i];
					count ++;
				}					
			}
		 
			lumaSum /= count;
			lumaVar /= count;
		
			float minThreshold = 0.01f*0.6f;
			float threshold = 0;
		
			if (k == 0){
				// Standard deviation is computed as the square root of the mean of squares minus
				// the squared mean.
				threshold = (float)(Math.sqrt(lumaVar-lumaSum*lumaSum)*sdFactorOne);
				
				if (threshold < minThreshold)  threshold = minThreshold;
			}
			else if (k == 1){
				threshold = (float)(Math.sqrt(lumaVar-lumaSum*lumaSum)*sdFactorTwo);
				
				if (threshold < minThreshold)  threshold = minThreshold;
			}
		
			for (int i=0 ; i < numOfColors; i++){
				if ((lumaBuffer[i]-lumaSum > threshold || lumaBuffer[i]-lumaSum < -threshold))	
					isOutlier[i] = 1;
			}
		}
		
		float redMean = 0, greenMean = 0, blueMean = 0;
		count = 0;
			
		for (int i = 0; i < numOfColors; i++){
			if (isOutlier[i] == 0){
				redMean += Color.red(colorBuffer[i]);
				greenMean += Color.green(colorBuffer[i]);
				blueMean += Color.blue(colorBuffer[i]);
				count ++;
			}
	    }
		
		// The result averages each RGB channel over the unflagged samples and rounds each channel
		// to the nearest integer.
		redMean /= count; greenMean /= count; blueMean /= count;		
		return ColorUtils.rgb(Math.round(redMean), Math.round(greenMean), Math.round(blueMean));
	}
	
	public final int dominantColorSingle(int[] colorBuffer, int numOfColors, float sdFactorOne){
		
		// Works like dominantColorPair but with a single rejection pass, so only samples far from
		// the overall lightness mean are dropped.
		if (numOfColors == 0) return 0;
		
		float[] lumaBuffer = new float[numOfColors];
		
		//convert to HSL color and store luma values
		float[] hsl = new float[3];
		float lumaSum = 0, lumaVar = 0;
		
		int[] isOutlier = new int[numOfColors];
		
		for (int i = 0; i < numOfColors; i++){
			ColorUtils.colorToHsl(colorBuffer[i],  hsl);
			lumaBuffer[i] = hsl[2];
		}
		
		int count;
		
		for (int k = 0; k < 1; k++){		 
		 	lumaSum = 0;
		 	lumaVar = 0;
		 	count = 0;
		 	
			for (int i=0; i < numOfColors; i++){
				if (isOutlier[i] == 0){
					lumaSum += lumaBuffer[i];
					lumaVar += lumaBuffer[i]*lumaBuffer[i];
					count ++;
				}					
			}
		 
			lumaSum /= count;
			lumaVar /= count;
		
			float minThreshold = 0.01f*0.6f;
			float threshold = (float)(Math.sqrt(lumaVar-lumaSum*lumaSum)*sdFactorOne);
			
			if (threshold < minThreshold)  threshold = minThreshold;
		
			for (int i=0 ; i < numOfColors; i++){
				if ((lumaBuffer[i]-lumaSum > threshold || lumaBuffer[i]-lumaSum < -threshold))	
					isOutlier[i] = 1;
			}
		}
		
		float redMean = 0, greenMean = 0, blueMean = 0;
		count = 0;
			
		for (int i = 0; i < numOfColors; i++){
			if (isOutlier[i] == 0){
				redMean += Color.red(colorBuffer[i]);
				greenMean += Color.green(colorBuffer[i]);
				blueMean += Color.blue(colorBuffer[i]);
				count ++;
			}
	    }
		
		redMean /= count; greenMean /= count; blueMean /= count;		
		return ColorUtils.rgb(Math.round(redMean), Math.round(greenMean), Math.round(blueMean));
	}		
		
	public final int dominantColorTriple(int[] colorBuffer, int numOfColors, float sdFactorOne, float sdFactorTwo, float sdFactorThree){
		
	   // Runs three passes, each with its own factor, and applies the 0.006 floor once after the
	   // factor is chosen, which has the same effect as the per-branch floor in dominantColorPair.
	   if (numOfColors == 0) return 0;
		
		float[] lumaBuffer = new float[numOfColors];
		
		//convert to HSL color and store luma values
		float[] hsl = new float[3];
		float lumaSum = 0, lumaVar = 0;
		
		int[] isOutlier = new int[numOfColors];
		
		for (int i = 0; i < numOfColors; i++){
			ColorUtils.colorToHsl(colorBuffer[i],  hsl);
			lumaBuffer[i] = hsl[2];
		}
			
		int count;
		
		for (int k = 0; k < 3; k++){		 
		 	lumaSum = 0;
		 	lumaVar = 0;
		 	count = 0;
		 	
			for (int i=0; i < numOfColors; i++){
				if (isOutlier[i] == 0){
					lumaSum += lumaBuffer[i];
					lumaVar += lumaBuffer[i]*lumaBuffer[i];
					count ++;
				}					
			}
		 
			lumaSum /= count;
			lumaVar /= count;
		
			float minThreshold = 0.01f*0.6f;
			float threshold = 0;
		
			if (k == 0){
				threshold = (float)(Math.sqrt(lumaVar-lumaSum*lumaSum)*sdFactorOne);
			}
			else if (k == 1){
				threshold = (float)(Math.sqrt(lumaVar-lumaSum*lumaSum)*sdFactorTwo);
			}
			else {
				threshold = (float)(Math.sqrt(lumaVar-lumaSum*lumaSum)*sdFactorThree);
			}
			
			if (threshold < minThreshold)  threshold = minThreshold;
		
			for (int i=0 ; i < numOfColors; i++){
				if ((lumaBuffer[i]-lumaSum > threshold || lumaBuffer[i]-lumaSum < -threshold))	
					isOutlier[i] = 1;
			}
		}
		
		float redMean = 0, greenMean = 0, blueMean = 0;
		count = 0;
			
		for (int i = 0; i < numOfColors; i++){
			if (isOutlier[i] == 0){
				redMean += Color.red(colorBuffer[i]);
				greenMean += Color.green(colorBuffer[i]);
				blueMean += Color.blue(colorBuffer[i]);
				count ++;
			}
	    }
		
		redMean /= count; greenMean /= count; blueMean /= count;		
		return ColorUtils.rgb(Math.round(redMean), Math.round(greenMean), Math.round(blueMean));		
	}	
	
	/**
	 * Updates buffer A in place; callers read meanRed, recentRed and stableScore afterwards.
	 */
	public final void addSample(int color){
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		
		// Squared RGB distance between this sample and the mean left by the previous call,
		// measured before the sample enters the buffer.
		int distance = (red - meanRed)*(red - meanRed) + (green - meanGreen)*(green - meanGreen) + (blue - meanBlue)*(blue - meanBlue); 

		//check if the recent samples drift away from the mean
		int recentDistance = (recentRed - meanRed)*(recentRed - meanRed) + (recentGreen - meanGreen)*(recentGreen - meanGreen) + (recentBlue - meanBlue)*(recentBlue - meanBlue);
		// The drift check uses the previous recent mean. A squared gap above 41 restarts the
		// stable timer: a gap of 4 in each channel gives 48 and restarts it, while 3 each gives 27
		// and does not.
		if (recentDistance > 41) stableTimer.reset();
		
		// Above 33*33 = 1089 the buffer restarts. Mean (100,100,100) with sample (120,120,120)
		// gives 1200, so all 16 slots take the new color and the mean jumps to it at once. Sample
		// (115,115,115) gives 675 and is only written into its slot. After resetAll the mean is 0,
		// so only colors within that distance of black avoid a restart.
		if (distance > 33*33){      // begin a new counting cycle
			  writeIndex = 0;
			  bufferFilled = false;
			  stableTimer.reset();
			  
			  for (int i = 0; i < 16; i++){
				  redBuffer[i] = red;
				  greenBuffer[i] = green;
				  blueBuffer[i] = blue;
			  }
		}
		else {
			  redBuffer[writeIndex] = red;
		      greenBuffer[writeIndex] = green;
		      blueBuffer[writeIndex] = blue;			  
		}
		
	    // Checked before the increment, so the stable timer first starts on the call that writes
	    // slot 11, or on any call once the buffer has wrapped.
	    if (bufferFilled || (writeIndex > 10)){
	    	if (!stableTimer.isRunning()) stableTimer.start();
	    }
		
		// increment write index
		writeIndex ++;
		
		// if reached buffer length then reset
		if (writeIndex > 15) {
			writeIndex = 0;
			bufferFilled = true;
		}
		
		// compute average color for buffer
		int sumRed = 0, sumGreen=0, sumBlue = 0;
		int index = 0;
		
		// The mean always covers all 16 slots, including values left by a flood or a reset rather
		// than written in this cycle.
		for (int i = 0; i < 16; i++){
			sumRed += redBuffer[i];
			sumGreen += greenBuffer[i];
			sumBlue += blueBuffer[i];
		}
		
		int recentSumRed = 0, recentSumGreen = 0, recentSumBlue = 0;
		
		for (int i = 0; i < 3; i++){ // "recent" means last 3 samples
			// Steps back from the slot just written, wrapping below 0: with writeIndex 1, slots 0,
			// 15 and 14 are read.
			index = writeIndex - i - 1;
			if (index < 0) index += 16;
			recentSumRed += redBuffer[index];
			recentSumGreen += greenBuffer[index];
			recentSumBlue += blueBuffer[index];
		}
		
		meanRed = Math.round(sumRed/16.0f);
		meanGreen = Math.round(sumGreen/16.0f);
		meanBlue = Math.round(sumBlue/16.0f);
		
		recentRed = Math.round(recentSumRed/3.0f);
		recentGreen = Math.round(recentSumGreen/3.0f);
		recentBlue = Math.round(recentSumBlue/3.0f);
		
		//score grows with the sample count until enough samples are in, then with the stable time
		if (bufferFilled || writeIndex > 10){
			long msTime = stableTimer.elapsedMillis();
		    if (msTime > 1000) stableScore = 100;
		    else stableScore = (int)(msTime/1000.0f*50.0f+50.0f); 
		}
		else{
			stableScore = 50*writeIndex/10;
		}
	}
	
	// same as addSample, for bufferB
	public final void addSampleB(int color){
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		
		int distance = (red - meanRedB)*(red - meanRedB) + (green - meanGreenB)*(green - meanGreenB) + (blue - meanBlueB)*(blue - meanBlueB); 

		//check if the recent samples drift away from the mean
		int recentDistance = (recentRedB - meanRedB)*(recentRedB - meanRedB) + (recentGreenB - meanGreenB)*(recentGreenB - meanGreenB) + (recentBlueB - meanBlueB)*(recentBlueB - meanBlueB);
		// Uses only the B means, B buffers and stableTimerB, so the two buffers share no state.
		if (recentDistance > 41) stableTimerB.reset();
		
		if (distance > 33*33){      // begin a new counting cycle
			  writeIndexB = 0;
			  bufferFilledB = false;
			  stableTimerB.reset();
			  
			  for (int i = 0; i < 16; i++){
				  redBufferB[i] = red;
				  greenBufferB[i] = green;
				  blueBufferB[i] = blue;
			  }
		}
		else {
			  redBufferB[writeIndexB] = red;
		      greenBufferB[writeIndexB] = green;
		      blueBufferB[writeIndexB] = blue;			  
		}
		
	    if (bufferFilledB || (writeIndexB > 10)){
	    	if (!stableTimerB.isRunning()) stableTimerB.start();
	    }
		
		// increment write index
		writeIndexB ++;
		
		// if reached buffer length then reset
		if (writeIndexB > 15) {
			writeIndexB = 0;
			bufferFilledB = true;
		}
		
		// compute average color for buffer
		int sumRed = 0, sumGreen=0, sumBlue = 0;
		int index = 0;
		
		for (int i = 0; i < 16; i++){
			sumRed += redBufferB[i];
			sumGreen += greenBufferB[i];
			sumBlue += blueBufferB[i];
		}
		
		int recentSumRed = 0, recentSumGreen = 0, recentSumBlue = 0;

		for (int i = 0; i < 3; i++){ // "recent" means last 3 samples
			index = writeIndexB - i - 1;
			if (index < 0) index += 16;
			recentSumRed += redBufferB[index];
			recentSumGreen += greenBufferB[index];
			recentSumBlue += blueBufferB[index];
		}
		
		meanRedB = Math.round(sumRed/16.0f);
		meanGreenB = Math.round(sumGreen/16.0f);
		meanBlueB = Math.round(sumBlue/16.0f);
		
		recentRedB = Math.round(recentSumRed/3.0f);
		recentGreenB = Math.round(recentSumGreen/3.0f);
		recentBlueB = Math.round(recentSumBlue/3.0f);

		//score grows with the sample count until enough samples are in, then with the stable time
		if (bufferFilledB || writeIndexB > 10){
			long msTime = stableTimerB.elapsedMillis();
		    if (msTime > 1000) stableScoreB = 100;
		    else stableScoreB = (int)(msTime/1000.0f*50.0f+50.0f); 
		}
		else{
			stableScoreB = 50*writeIndexB/10;
		}
	}		
	
	/**
	 * Returns both buffers to their starting state: means, recent means and every slot go to 0, so
	 * the next sample is measured against black.
	 */
	public synchronized void resetAll(){
		//for bufferA
		writeIndex = 0;
		meanRed=0;
		meanGreen=0;
		meanBlue=0;
		recentRed=0;
		recentGreen=0;
		recentBlue=0;
		bufferFilled = false;
		stableScore = 0;
		
		//for bufferB
		writeIndexB = 0;
		meanRedB=0;
		meanGreenB=0;
		meanBlueB=0;
		recentRedB=0;
		recentGreenB=0;
		recentBlueB=0;
		bufferFilledB = false;
		stableScoreB = 0;
		
		exposureOkFrames = 0;
		uniformRoiSteps = 0;
		reasonCode = 0;
		
		for (int i = 0; i < 16; i++){
			redBuffer[i] = 0;
			greenBuffer[i] = 0;
			blueBuffer[i] = 0;
			redBufferB[i] = 0;
			greenBufferB[i] = 0;
			blueBufferB[i] = 0;			
		}
		
		sampleTimer.start();
		calibSampleTimer.start();		
		stableTimer.reset();
		stableTimerB.reset();
	}
	
	/**
	 * Unlike resetAll, this keeps the means, recent means and slot contents, so the next sample is
	 * compared with the old mean, and a close one is written over the old slots starting at index
	 * 0.
	 */
	public synchronized void resetTracking(){
		//for bufferA
		writeIndex = 0;
		bufferFilled = false;
		stableScore = 0;
		
		//for bufferB
		writeIndexB = 0;
		bufferFilledB = false;
		stableScoreB = 0;
		
		exposureOkFrames = 0;
		uniformRoiSteps = 0;
		reasonCode = 0;
		
		sampleTimer.start();
		calibSampleTimer.start();		
		stableTimer.reset();
		stableTimerB.reset();
	}
	
	/**
	 * Same as resetTracking, except reasonCode is left unchanged.
	 */
	public synchronized void resetPartial(){
		//for bufferA
		writeIndex = 0;
		bufferFilled = false;
		stableScore = 0;
		
		//for bufferB
		writeIndexB = 0;
		bufferFilledB = false;
		stableScoreB = 0;
		
		exposureOkFrames = 0;
		uniformRoiSteps = 0;
		
		// Like resetTracking, this keeps the means and slot contents, so a close sample continues
		// from the old mean.
		sampleTimer.start();
		calibSampleTimer.start();		
		stableTimer.reset();
		stableTimerB.reset();
	}	

}
