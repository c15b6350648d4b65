/*
 * Drives the loaderthread bar during a countdown. Each tick sets the maximum to the full duration
 * and the progress to the time elapsed: with 30000 ms total and 12000 ms left, progress is 18000
 * of 30000. When the countdown finishes, it posts HIDE to myHandler.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.ProgressBar;

public class MyCount extends CountDownTimer {
	public Handler _handler;
	long _millisInFuture;
	/**
	 * -2 before the first tick, the remaining milliseconds while counting, and -1 after onFinish;
	 * getTimerCounter returns this value.
	 */
	private long millisUntilFinished = -2;
	long _countDownInterval;
	public ProgressBar _loaderthread;

	ProgressBar _loadBar;
	public MyCount(long millisInFuture, long countDownInterval, MainActivity.myHandler Hrefresh, ProgressBar loadBar, ProgressBar loaderthread ) {
        super(millisInFuture, countDownInterval);
        _handler = Hrefresh;
        _millisInFuture=millisInFuture ;
        _countDownInterval=countDownInterval;
        _loadBar=loadBar;
        _loaderthread=loaderthread;
	}

	@Override
	public void onFinish() {
		
		_handler.sendEmptyMessage(MainActivity.myHandler.HIDE);
        millisUntilFinished = -1;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		_loaderthread.setMax((int)_millisInFuture);
		_loaderthread.setProgress((int)_millisInFuture - (int)millisUntilFinished);
		this.millisUntilFinished = millisUntilFinished;
	}
	
	public long getTimerCounter() {
		return this.millisUntilFinished;
	}
	
}
