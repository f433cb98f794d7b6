/*
 * Shows a swipeable page per stored day of step records, each with a goal ring, a 20-slot energy
 * bar, distance, energy and a share action. The last page is today's, and it is the only page kept
 * live. When the step counter is enabled, onResume binds and starts StepService. The service's
 * ICallback posts raw values to mStepValueHandler, which folds each change into the static
 * SensorData totals and HealthGlobalVariable.value, refreshes the last page and saves today's
 * record every few refreshes. Page data first loads when the window first gains focus, through
 * pageHandler message 1, and background threads started in onCreate derive speed, cadence, level
 * and running time from SensorData.
 */
package com.ralvonia.stepCounter.counter.health;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.util.CommonUtility;
import com.app.util.UserInfoSharePreferences;
import com.app.util.image.ImageLoader;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.MySelfSettingActivity;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.stepCounter.Activity.RoundProgressBar;
import com.ralvonia.stepCounter.Activity.StepCounterSetting;
import com.ralvonia.stepCounter.Activity.UserMessage_system;
import com.ralvonia.stepCounter.Adapter.ViewPagerAdapter2;
import com.ralvonia.stepCounter.View.StepCounterSharePopupWindow;
import com.ralvonia.stepCounter.counter.sensor.dao.SportInfoDAO;
import com.ralvonia.stepCounter.counter.sensor.data.SensorData;
import com.ralvonia.stepCounter.counter.sensor.service.StepService;
import com.ralvonia.stepCounter.counter.sensor.utilities.CalculateUtil;
import com.ralvonia.stepCounter.counter.sensor.utilities.PedometerSettingUtil;
import com.ralvonia.stepCounter.database.StepCountMessage;
import com.ralvonia.stepCounter.database.StepMessageEvent;
import com.ralvonia.stepCounter.database.StepUserMessage;
import com.ralvonia.view.HeadCircleImage;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.table.TableInfo;

import org.greenrobot.eventbus.EventBus;

public class StepCounterHomePageActivity extends
		BaseActivity implements OnPageChangeListener,OnClickListener
{
	/** Request code for MySelfSettingActivity opened from the closed step counter page */
	private static final int STEPCOUNTER_SETTINGS = 0;
	private static final int MYSELF_SETTING = 1;
	private static final int MENSTRUAL_SETTING = 2;
	/**
	 * Static, so it outlives this instance: the first handleBackPress sets it and the next call
	 * finishes the activity.
	 */
	private static  boolean isExit = false;
	private RoundProgressBar customProgressBar;
	private ImageView imageBack;
	private ImageView image_share;
	private HeadCircleImage imageHead;
	private LinearLayout mRadioGroup_content ;
	private LinearLayout mRadioGroup_tipimage;
	private ViewPager mViewPager;
	/**
	 * Compared with StepCountMessage.getTime() to find today's record, and used as the time key
	 * when saving.
	 */
	private String currentday; // 用来保存当前一天的日期
	private ViewPagerAdapter2 vpAdapter;
	/**
	 * One inflated page per history row, plus one more when no row matched currentday; the last
	 * index is always today's page.
	 */
	private List<View> views;
	private  String userSex = "";
	private StepCounterSharePopupWindow mQRCode;
	private View view;
	private View step_close;
	private TextView tv_step_close;
	private View include_close;
	private StepService stepService;
	private SharedPreferences sharedPreferences;
	private PedometerSettingUtil pedometerSettingUtil;
	/**
	 * The next four fields hold the latest raw values from the service messages before they are
	 * merged into SensorData.
	 */
	private int stepCount;
	private int pace; // 步频
	private float distanceMeter; // 每次记录的步行的距离
	private float speedKmh; // 平均速度
	private int calories_kcals; // 卡路里
	private float heat; // 热量
	/**
	 * Holds the bitmap captured for the share popup by pageHandler message 3.
	 */
	private Bitmap mBitmap ;
	private Bitmap headBitmap;
	/**
	 * Upper bound for the ring animation: mRunnable keeps stepping count until count passes this
	 * value.
	 */
	private int goalPercent ; // 目标完成百分比
	/**
	 * Replaced on every setImage call; mRunnable re-posts itself to whichever handler this field
	 * holds at the time.
	 */
	private Handler mHandler;
	private boolean resumed;
    private float dailyMaxHeatMax;
    /**
     * Read from PedometerSettingUtil in onResume; it decides whether onDestroy unbinds and whether
     * startStepService starts the service.
     */
    private boolean serviceRunning;
    /**
     * Set in initPageViews when a stored record's time equals currentday; when false, an extra
     * page and a zero-step record are added for today.
     */
    boolean isTodayHasRecord=false;
    /**
     * Counts step messages received while SensorData speed is nonzero; it gates live refreshes and
     * is reset when speed drops to 0.
     */
    private  int runningSportCount=0; //用来判断是否要计数
    private  int lastUpdate_pagePosition=0;
    /**
     * Current ring value for the animation; setImage resets it to 0 and mRunnable advances it by
     * one per tick.
     */
    int count=0; // 圆形进度动画的当前值
    private boolean flag=false;
    /**
     * Keeps the initial page load (pageHandler message 1) to the first window focus gain only.
     */
    private int focusCount=0 ;
    private int suspendMoveTime;
    private long  lastSteps_fetch2=0L;
    /**
     * Last distance text built by refreshData; the share panel reuses it.
     */
    private String distance=null;
    /**
     * Every StepCountMessage row from step_counter.db; it stays null when the table does not
     * exist, and its last row is treated as today's page.
     */
    private  List<StepCountMessage> history =null;
    /**
     * 20 drawables, one per energy-bar slot, indexed by grade - 1 for the slot the current grade
     * has reached.
     */
    int []full={R.drawable.step_energy_level_full,R.drawable.step_energy_level_full,R.drawable.step_energy_level_full,R.drawable.step_energy_level_full,R.drawable.step_energy_level_full,
    	    R.drawable.step_energy_level_full,R.drawable.step_energy_level_full,R.drawable.step_energy_level_full,R.drawable.step_energy_level_full,R.drawable.step_energy_level_full,
    	    R.drawable.step_energy_level_full,R.drawable.step_energy_level_full,R.drawable.step_energy_level_full,R.drawable.step_energy_level_full,R.drawable.step_energy_level_full,
    	    R.drawable.step_energy_level_full,R.drawable.step_energy_level_full,R.drawable.step_energy_level_full,R.drawable.step_energy_level_full,R.drawable.step_energy_level_full};
    /**
     * 20 drawables, one per slot: buildEnergyBar uses them for every slot and refreshData for
     * slots below the current grade.
     */
    int []hasCount={R.drawable.step_energy_level,R.drawable.step_energy_level,R.drawable.step_energy_level,R.drawable.step_energy_level,R.drawable.step_energy_level,
    	    R.drawable.step_energy_level,R.drawable.step_energy_level,R.drawable.step_energy_level,R.drawable.step_energy_level,R.drawable.step_energy_level,
    	    R.drawable.step_energy_level,R.drawable.step_energy_level,R.drawable.step_energy_level,R.drawable.step_energy_level,R.drawable.step_energy_level,
    	    R.drawable.step_energy_level,R.drawable.step_energy_level,R.drawable.step_energy_level,R.drawable.step_energy_level,R.drawable.step_energy_level};
    /**
     * 21 entries, indexed by grade - 1 and appended after the energy figure; refreshData checks
     * the index against the length first.
     */
    String []strength_array={"","","","",
    	    "","","","","","","","","","","","",
    	    "","","","",""};
    
    /**
     * Created in a field initializer, so it runs on the looper of the thread that builds the
     * activity; every sender shown here is on that thread.
     */
    private Handler pageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Walks all stored days. Every page gets its goal text, but only the last day drives
			// the ring and refreshData, because earlier pages are drawn on selection.
			case 1:
				if (history!=null) {
					
				for(int i = 0; i <history.size();i ++){
					
					//将百分比传给下一个方法， 然后显示图片
					long step=history.get(i).getStepNum();//得到历史步数
					// The goal stored with each day must be nonzero for the integer percent
					// division below.
					int maxSteps=history.get(i).getGoal();//中途设置的目标
								
					// Worked case: 3000 steps against a 6000 goal gives 3000*100/6000 = 50,
					// computed in long before the cast.
					goalPercent = (int) (step*100/maxSteps) ;
				
					if (i==history.size()-1) {
						// A positive in-memory count from the service wins over the stored count
						// for today, so steps taken since the last save show at once.
						if (SensorData.getStepNum()>0) {
							step=SensorData.getStepNum();
						}
						setImage(i,goalPercent ,step);
						refreshData(i,goalPercent,step);
						
						// 把最后一天的数据写到activity中的静态变量中
						SensorData.setStepNum(step);
						
					}
					
					// 此处是用来显示每一天的目标步数
					if (views.size()> 0)
					{
						// Indexes views by history position; initPageViews reloads history after
						// adding today's page so both lists line up one row per page.
						TextView textView6 = (TextView) (views.get(i).findViewById(R.id.textView6));
							textView6.setText(history.get(i).getGoal()+""+"");
						
					}
					
				}
				
				//显示最后一天的目标步数
				FinalDb finalDb=FinalDb.create(StepCounterHomePageActivity.this, "step_counter.db");
		    	
		    	// The last page's goal text is overwritten with the goal from the newest
		    	// StepUserMessage row when that table has data.
		    	if (finalDb.tableIsExist(TableInfo.get(StepUserMessage.class))) {
		    		List<StepUserMessage> user_msg=null;
		    		user_msg=finalDb.findAll(StepUserMessage.class);
		    		
		    		if  (user_msg!=null&&user_msg.size()>0){
		    			if (views.size()> 0){
				    		TextView textView6 = (TextView) (views.get(history.size()-1).findViewById(R.id.textView6));
							textView6.setText(user_msg.get(user_msg.size()-1).getGoal()+""+"");
		    			}
		    		}
		    	}
		    	// TARGET_STEPS takes the goal stored on the last day's record, and saveTodayRecord
		    	// and the live percent calculation then read it.
		    	UserMessage_system.TARGET_STEPS = history.get(history.size() - 1).getGoal();
		    	
				}
				break;
			// Case 3 captures the last page's scroll view for sharing, after onClick has filled in
			// the share panel.
			case 3:
				// 截取最后一页并弹出分享窗口
				if (views.size()> 0) {
					ScrollView scrollView = (ScrollView) views.get(views.size()-1).findViewById(R.id.scv_root);
					WindowManager windowManager = getWindowManager();
					int width = windowManager.getDefaultDisplay().getWidth();
					int height = windowManager.getDefaultDisplay().getHeight();
					if (height != 2560) {
						scrollView.scrollTo(0, 200);
					}
					// The title bar is painted white and its measured height is taken off the
					// capture height, so the bitmap matches the visible content area.
					RelativeLayout rlTopTitle = (RelativeLayout) findViewById(R.id.rlTopTitle);
					rlTopTitle.setBackgroundColor(getResources().getColor(com.jk.mall.R.color.white));
					mBitmap = getBitmapByView(scrollView, width, height-rlTopTitle.getMeasuredHeight());
				}
				break;
			default:
				break;
			}
		};
	};
	
	private Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Sets the ring on Currentpage to count, then increments it, every 40 ms. Worked case:
			// goalPercent 50 gives 51 ticks (0 to 50), about 2 seconds. The ring is child 0 of
			// relativeLayout2, which setImage installs.
			if (count<=goalPercent) {
			((RoundProgressBar) (((RelativeLayout) views.get(Currentpage)
					.findViewById(R.id.relativeLayout2)).getChildAt(0)))
					.setProgress(count++); // 此处为显示圆形
			 	
			mHandler.postDelayed(mRunnable, 40);
			}
		}
	};
    
    /** Callback for service binding, passed to bindService() */
    private ServiceConnection serviceConnection = null;
     
    /**
     * Callback interface for pedometer class
     */
    private StepService.ICallback iCallback = new StepService.ICallback() {
        /**
         * Called by step service when value changes
         * @param value Step count
         */
        public void stepsChanged(int value) {
            // Each callback turns its value into a message, so the UI and SensorData are only
            // changed on the handler's thread.
            mStepValueHandler.sendMessage(mStepValueHandler
                    .obtainMessage(1, value, 0));
        }

        /**
         * Called by pace changes
         * @param value Pace
         */
        public void paceChanged(int value) {
            mStepValueHandler.sendMessage(mStepValueHandler.obtainMessage(
                    2, value, 0));
        }

        /**
         * Called by step distance changes
         * @param value Distance
         */
        public void distanceChanged(float value) {
            // Message args are ints, so distance and speed are sent as value*1000 and divided back
            // by 1000f. Example: 1.2345 becomes 1234 and then 1.234; calories are simply
            // truncated.
            mStepValueHandler.sendMessage(mStepValueHandler.obtainMessage(
                    3, 
                    (int)(value * 1000), // Pass as integer
                    0));
        }

        /**
         * Called by step speed changes
         * @param value Speed
         */
        public void speedChanged(float value) {
            mStepValueHandler.sendMessage(mStepValueHandler.obtainMessage(
                    4, (int)(value * 1000), 0));
        }

        /**
         * Called by calories changes
         * @param value Calories
         */
        public void caloriesChanged(float value) {
            mStepValueHandler.sendMessage(mStepValueHandler.obtainMessage(
                    5, (int)(value), 0));
        }
    };
	
    /**
     * Forwards pedometer values from the service to the activity
     */
    private Handler mStepValueHandler = new Handler() {
        // Merges each service value into SensorData by adding only the change since the last value
        // seen, so the service's own counter can differ from the stored daily total.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1: // 步数
            		// Worked case: lastFetch 120, new value 125, stepNum 3000 gives stepNum 3005
            		// and lastFetch 125. An unchanged value only marks the user as not moving.
            		stepCount = msg.arg1;
        			
        			if (stepCount<0) {					
        				System.out.println("");
        			}else {
        				if(SensorData.getStepNum_lastFetch() == stepCount)
        				{
        				    SensorData.isMoving = false;
        				    System.out.println(""+SensorData.getStepNum());
        				}
        				else {
        					SensorData.setStepNum(SensorData.getStepNum() + stepCount - SensorData.getStepNum_lastFetch());
        					 SensorData.setTotal_stepNum(SensorData.getTotal_stepNum() + stepCount - SensorData.getStepNum_lastFetch());
        					SensorData.setStepNum_lastFetch(stepCount);
        				
        					// The bonus fires on exact equality with 5000 or 10000, not on
        					// crossing them. The 10000 branch adds -5 + 15, giving a total of 15
        					// for the day.
        					if(SensorData.getStepNum() == 5000l)
        					{
        					    SportInfoDAO dao = new SportInfoDAO(StepCounterHomePageActivity.this);
        				        // The table name is the user name; credits come from the row with
        				        // the latest user_date and are written back to the row whose
        				        // user_date equals CalculateUtil.GetNowTime().
        				        Cursor c = dao.query("select user_total_credits from "+ SensorData.getUsername() +" where user_date=(select max(user_date) from "+ SensorData.getUsername() +")", null);
        				        while(c.moveToNext())
        				        {
        				            SensorData.setTotalCredits(c.getInt(c.getColumnIndex("user_total_credits")));
        				        }
        				        SensorData.setTotalCredits(SensorData.getTotalCredits() + 5);
        				        ContentValues values = new ContentValues();
        			            values.put("user_total_credits", SensorData.getTotalCredits());
        			            dao.update(SensorData.getUsername(), values, "user_date=?", new String[] { CalculateUtil.GetNowTime() });
        					}
        					else if(SensorData.getStepNum() == 10000l)
        					{
        					    SportInfoDAO dao = new SportInfoDAO(StepCounterHomePageActivity.this);
                                Cursor c = dao.query("select user_total_credits from "+ SensorData.getUsername() +" where user_date=(select max(user_date) from "+ SensorData.getUsername() +")", null);
                                while(c.moveToNext())
                                {
                                    SensorData.setTotalCredits(c.getInt(c.getColumnIndex("user_total_credits")));
                                }
                                SensorData.setTotalCredits(SensorData.getTotalCredits() - 5 + 15);
                                ContentValues values = new ContentValues();
                                values.put("user_total_credits", SensorData.getTotalCredits());
                                dao.update(SensorData.getUsername(), values, "user_date=?", new String[] { CalculateUtil.GetNowTime() });
        					}
        					
        					SensorData.isMoving = true;
						}
        			}
        		
					if(HealthGlobalVariable.b == 0)
					{
	      			// While value[0] is still 0 and the last stored record is today's with steps,
	      			// SensorData is seeded from that stored count, so a restarted screen carries
	      			// on from the saved total.
	      			if(history!=null&&history.size()>0&&HealthGlobalVariable.value[0]==0&&(history.get(history.size()-1).getTime().equals(currentday))&&history.get(history.size()-1).getStepNum()!=0){
       		    		      		    		
       		    		SensorData.setStepNum(history.get(history.size()-1).getStepNum());
       		    		
       				}
       			   
       				HealthGlobalVariable.value[0]=(int)SensorData.getStepNum();
       				
       				int newSteps;
       				int upSteps;
       				if (UserMessage_system.TARGET_STEPS == 0) {
       					// A zero TARGET_STEPS falls back to the goal on the last stored record.
       					upSteps = history.get(history.size()-1).getGoal();
					}else {
						upSteps=UserMessage_system.TARGET_STEPS;
					}
   					    				
       				newSteps=HealthGlobalVariable.value[0];
       				   				
       				// Worked case: 4500 steps against a 9000 goal gives 4500*100/9000 = 50.
       				int percent = newSteps*100/upSteps;
       				
      				// Live refresh starts only from the fifth message at nonzero speed.
      				// stepCurrent counts those refreshes, and refreshData saves when it is a
      				// multiple of 5, so saves happen on refreshes 0, 5, 10 and so on.
      				if(SensorData.getSpeed() != 0){
      					runningSportCount++;
                      	if (runningSportCount>=5) {
                      		refreshData(views.size()-1,percent,HealthGlobalVariable.value[0]);
                          	
                          	stepCurrent++;
    					}
                      }
      				if (SensorData.getSpeed()==0) {
      					
      					Log.e("stepdev", "getSpeed = 0 "+runningSportCount);
      					
      					// A moving spell shorter than 6 messages is taken back: runningSportCount
      					// is subtracted from value[0] and the result becomes the step count.
      					// Example: 3004 with a count of 4 leaves 3000.
      					if (runningSportCount<6) {
      						//运动状态变价后，如果运动时间不足5就减去运动的步数
      						HealthGlobalVariable.value[0]=HealthGlobalVariable.value[0]-runningSportCount;
						}
      					SensorData.setStepNum(HealthGlobalVariable.value[0]);											
						runningSportCount=0;
	      				stepCurrent=0;
					}

					}
					
					HealthGlobalVariable.aqi = SensorData.getAQI();
					
					System.out.println(""+SensorData.getStepNum());
            break;
            case 2: // 步频
			                pace = msg.arg1;
			                // Non-positive pace is stored as cadence 0.
			                if(pace <= 0)
			                {
			                	SensorData.setMoveHZ(0);
			                	System.out.println(""+SensorData.getMoveHZ());
			                }
			                else {
			                	SensorData.setMoveHZ(pace);
			                	System.out.println(""+SensorData.getMoveHZ());
							}
		
            break;
            case 3: // 距离
			                // Same change-only merge as steps, with each value first truncated to
			                // three decimals by getFormatFloat.
			                distanceMeter = msg.arg1 / 1000f;
			                float formattedDistance = getFormatFloat(distanceMeter);
			                
			                if(formattedDistance<0)
							{
								System.out.println("");
							}
							else {
								if(SensorData.getDistance_lastFetch() == formattedDistance)
								{	
									System.out.println(""+SensorData.getDistance());
								}
								else {
								    SensorData.setDistance(getFormatFloat(SensorData.getDistance() + formattedDistance - SensorData.getDistance_lastFetch()));
								    SensorData.setDistance_lastFetch(formattedDistance);
								    System.out.println(""+SensorData.getDistance());
							    }
					    }
            break;
            case 4: // 速度
			                // Non-positive speed is stored as 0; otherwise it is truncated to
			                // three decimals.
			                speedKmh = msg.arg1 / 1000f;
			                if(speedKmh<=0){
			                	SensorData.setSpeed(0.0f);
			                	System.out.println(""+SensorData.getSpeed());
			                }
			                else {
			                	SensorData.setSpeed(getFormatFloat(speedKmh));
			                	System.out.println(""+SensorData.getSpeed());
							}
					
            break;
            case 5: // 卡路里
			                calories_kcals = msg.arg1;
			                if(calories_kcals<0)
            				{
            					System.out.println("");
            				}
            				else {
            					if(SensorData.getEnergy_lastFetch() == calories_kcals)
            					{
            						System.out.println(""+SensorData.getEnergy());
            					}
            					else {
            						// Energy uses the same change-since-last-value merge, and
            						// value[1] mirrors the running total.
            						SensorData.setEnergy(SensorData.getEnergy() + calories_kcals - SensorData.getEnergy_lastFetch());
            						SensorData.setEnergy_lastFetch(calories_kcals);
            						System.out.println(""+SensorData.getEnergy());
            					}
            				}
            				HealthGlobalVariable.value[1] = SensorData.getEnergy();
								
            break;
            default:
                    super.handleMessage(msg);
            }
           
        }

    };
    
	// 在指定页面重建圆形进度条，并启动进度动画
	private void setImage(int position,int goalPercent,long totalStep) {
		
		// The ring width is 18/250 of the last page's measured width, using integer division.
		// Example: 500 px gives 36, and 300 px gives 5400/250 = 21. Measured widths are 0 before
		// layout, which is why the first call waits for window focus.
		if (views.size() > 0) {
			
			// 圆形显示
			RelativeLayout relativeLayout2 = ((RelativeLayout)views.get(position).findViewById(R.id.relativeLayout2));
			
			RelativeLayout relativeLayout1 = ((RelativeLayout)views.get(views.size()-1).findViewById(R.id.relativeLayout1));
			
			ImageView imageView =(ImageView)((views.get(position)).findViewById(R.id.imageView1));
			
			RoundProgressBar progressBar=new RoundProgressBar(StepCounterHomePageActivity.this);
			
			int mWidth = relativeLayout1.getMeasuredWidth();
			
			float roundWidth = mWidth * 18 / 250;
			
			progressBar.setRoundWidth(roundWidth);
			
			progressBar.roundColor=getResources().getColor(R.color.proessround);

			RelativeLayout.LayoutParams layout3 = new RelativeLayout.LayoutParams(mWidth,mWidth);
			
			layout3.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layout3.addRule(RelativeLayout.CENTER_VERTICAL);
			
			relativeLayout2.setLayoutParams(layout3);
			imageView.setLayoutParams(layout3);
			
			relativeLayout2.setPadding((int)roundWidth, (int)roundWidth, (int)roundWidth, (int)roundWidth);
			progressBar.setClickable(false);
			progressBar.textIsDisplayable = false;
			// Removing old children first keeps the new bar at child 0, where mRunnable and
			// refreshData look for it.
			relativeLayout2.removeAllViews();
			relativeLayout2.addView(progressBar);
			
			this.goalPercent=goalPercent;
			Currentpage=position;
			mHandler = new Handler();
			mHandler.post(mRunnable);
			// The post above runs only after this method returns on the same looper, so this reset
			// lands before the first animation tick.
			count=0;

		}
		
	}
	
	/**
	 * Page whose ring is animated; refreshData updates the ring on this page rather than on its
	 * own position.
	 */
	private int Currentpage = 0; // 当前显示进度动画的页面
	/**
	 * Number of live refreshes in the current moving spell; reset to 0 when speed falls to 0.
	 */
	private int stepCurrent=0;
	
	/**
	 * Lets onPageSelected ignore the first selection event, such as one raised by the initial
	 * setCurrentItem.
	 */
	private int pageCount=0;
	
	/**
	 * Fills one page from a step total: the step text, a date label for past days, an energy
	 * figure of steps*0.03 kcal, a heat grade that drives the progress bar, runner position and
	 * the 20-slot bar, the percent text and distance. It also updates the service notification
	 * and, on every fifth live refresh, the stored record.
	 */
	private void refreshData(int position,int goalPercent,long totalStep) {

		if (views.size() > 0) {

			TextView textView1 = (TextView) (views.get(position)
					.findViewById(R.id.textView1));
			textView1.setText(String.valueOf(totalStep));

			if (history==null) {
				TextView textView7 = (TextView) views.get(position).findViewById(R.id.textView7);
				textView7.setText("");
			}
			
			if (history!=null&&position<history.size()) {
				String time=history.get(position).getTime();
				if (!history.get(position).getTime().equals(currentday)) {
					TextView textView7 = (TextView) views.get(position).findViewById(R.id.textView7);
					textView7.setText(time);
				}
			}
		
			//卡路里
			DecimalFormat format=new DecimalFormat("##0.00") ;
			TextView textEnergy =(TextView) (views.get(position)
					.findViewById(R.id.tv_trp_energy_cost));
			
			//热量进度：当前步数×3/800
			int tem=(int) (totalStep*3 /800);  //热量
			// Heat is steps*3/800 and each grade covers 5 heat units. Worked case: 8000 steps
			// gives heat 30, grade 6 and an energy text of 240.00.
			int intgerGrade=tem/5;
			
			//移动progressbar，没有跟热量数值上保持统一
			ProgressBar seekBar =(ProgressBar) views.get(position).findViewById(R.id.pb_horizontal);
			seekBar.setProgress(tem);

			// The energy text changes only when grade is at least 1 and inside strength_array;
			// otherwise the earlier text stays.
			if (intgerGrade>0&&((intgerGrade-1)<strength_array.length)) {
				textEnergy.setText(""+format.format(totalStep*0.03f)+""+strength_array[intgerGrade-1]);
			}

			//当前人的动态图显示
			LinearLayout radioGroup_content = (LinearLayout) (views.get(views.size()-1).findViewById(R.id.mRadioGroup_content));
			// The runner is shifted by heat percent of the bar's measured width, minus 170/285 of
			// its icon width. Example: bar 1000 px, heat 30, icon 57 px gives 300 - 34 = 266 px.
			final ImageView radioButton = (ImageView) (views.get(views.size()-1).findViewById(R.id.iv_runpeople));

			((LinearLayout) views.get(position)
					.findViewById(R.id.ll_runpeople)).setPadding(tem* radioGroup_content.getMeasuredWidth()/100-radioButton.getMeasuredWidth()*170/285, 0, 0, 0);			
			
			//已经占用的百分比数值显示
			TextView textView1_percent = (TextView) (views.get(position)
					.findViewById(R.id.textView8));
			textView1_percent.setText(""
					+goalPercent+"%");
			
			// With no ring installed yet, getChildAt returns null and only the text is updated.
			RoundProgressBar progressBar=(RoundProgressBar)(((RelativeLayout)views.get(Currentpage)
					.findViewById(R.id.relativeLayout2)).getChildAt(0));
			
			if (progressBar!=null) {
				progressBar.setProgress(goalPercent);
			}
			
			mRadioGroup_content = (LinearLayout) (views.get(position).findViewById(R.id.mRadioGroup_content));
			
			//显示热量图片
			if (intgerGrade>0) {
				
				//tips提示显示
				 final LinearLayout mRadioGroup_tipimage = (LinearLayout) (views.get(position).findViewById(R.id.ll_tiparray));
				 // For grade >= 1, the tip and energy rows become visible and the slot for this
				 // grade switches to its full image and the reached-point marker.
				 mRadioGroup_tipimage.setVisibility(View.VISIBLE);
				 
				//热量显示动态图2
					final LinearLayout mrg_return_content = (LinearLayout) (views.get(position).findViewById(R.id.ll_trp_energy_cost));
					mrg_return_content.setVisibility(View.VISIBLE);
					
					if (mRadioGroup_content!=null) {
						LinearLayout itemLayout = (LinearLayout) mRadioGroup_content.getChildAt(intgerGrade-1);
						
						if (itemLayout!=null) {
							ImageView imageView1 = (ImageView) itemLayout.getChildAt(0);
							imageView1.setImageResource(full[intgerGrade-1]);
							ImageView imageView2 = (ImageView) itemLayout.getChildAt(1);
							imageView2.setImageResource(R.drawable.cur_reach_point);
						}
					}				
					
					ImageView radioButton_tipImage =(ImageView) mRadioGroup_tipimage.getChildAt(0);
					radioButton_tipImage.setVisibility(View.VISIBLE);
					
					// The tip offset is the sum of the measured widths of the first grade slots on
					// the last page, minus half the last slot's icon width; the energy row is
					// placed 55 px further left of the icon's full width.
					LinearLayout ll_need_calculate_width =(LinearLayout) (views.get(views.size()-1).findViewById(R.id.mRadioGroup_content));
					
					LinearLayout itemLayout_calculate =null;
					int width1 =0;
					for (int j = 0; j < intgerGrade; j++){
						itemLayout_calculate=(LinearLayout) ll_need_calculate_width.getChildAt(j);
						if (itemLayout_calculate!=null) {
							width1=width1+itemLayout_calculate.getMeasuredWidth();
						}
					}
					
					if (itemLayout_calculate!=null) {
						ImageView imageView_1 = (ImageView) itemLayout_calculate.getChildAt(0);
						radioButton_tipImage.setPadding(width1-imageView_1.getMeasuredWidth()/2, 0, 0, 0);
						
						Log.e("stepdev", "热量占用的百分比6"+(width1-imageView_1.getMeasuredWidth()));
						
						mrg_return_content.setPadding(width1-imageView_1.getMeasuredWidth()-55, 0, 0, 0);
					}
					
			}

			// Slots below the current grade are redrawn with their level image and the
			// reached-goal marker.
			if (intgerGrade>1) {
				for (int j = 0; j < intgerGrade-1; j++) {
					
					LinearLayout viewGroup =(LinearLayout) mRadioGroup_content.getChildAt(j);
					
					if (viewGroup!=null) {
						
					ImageView imageView_content = (ImageView) viewGroup.getChildAt(0);
					imageView_content.setImageResource(hasCount[j]);
					
					ImageView imageView_reach_bac=(ImageView) viewGroup.getChildAt(1);
					imageView_reach_bac.setImageResource(R.drawable.hasreachgoal);
				
				}
			}
		}
			
			//计算距离
			TextView distance = (TextView) views.get(position).findViewById(R.id.distance);
			// Distance in km is height in metres times 0.4 per step. Worked case: HEIGHT 170 and
			// 10000 steps gives 1.7*10000*0.4/1000 = 6.80.
			this.distance=String.valueOf(format.format(UserMessage_system.HEIGHT/100f* totalStep*0.4f/1000));
			distance.setText(""+this.distance+"");
	
			// Null until onServiceConnected runs, so the notification update is skipped before
			// binding completes.
			if (stepService!=null) {
				stepService.showNotification(HealthGlobalVariable.value[0]);
	
			}

			if (stepCurrent%5==0) {
				saveTodayRecord(HealthGlobalVariable.value[0]);
			}

		}
		

	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the connection exists before onResume binds, and history is loaded
		// before initPageViews sizes the pages from it.
		super.onCreate(savedInstanceState);
		
		// 删除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	      
		serviceConnection = new ServiceConnection() {
        	
            public void onServiceConnected(ComponentName name, IBinder service) {
            	
                stepService = ((StepService.StepBinder) service).getService();
                // Give the service a callback for data
                if (stepService!=null) {
                	 stepService.registerCallback(iCallback);
                     stepService.reloadSettings();
				}
               
            }

            public void onServiceDisconnected(ComponentName name) {
            	
            	stepService = null;
            }
        };
        
        currentday = new SimpleDateFormat("").format(new Date(System
        			.currentTimeMillis()));

        // Fills history, which initPageViews needs in order to decide how many pages to inflate.
        initHisData();
        
        ImageView testImg = new ImageView(StepCounterHomePageActivity.this);
		testImg.setImageResource(R.drawable.cur_reach_point);

        LayoutInflater inflater = LayoutInflater.from(StepCounterHomePageActivity.this);
        setContentView(R.layout.step_counter_mainview);
        initPageViews();
	    
        stepCount=0;
	    pace=0;
     
	        // The monitor loops start only when the step counter is enabled. The
	        // UserMessage_system flags, set by each thread as it starts, stop a later onCreate
	        // from starting a second copy.
	        MonitoringAVGSpeed MoniAVGSpeed = new MonitoringAVGSpeed();
			Thread mMoniAVGSpeed= new Thread(MoniAVGSpeed);	
			MonitoringRunningTime mr = new MonitoringRunningTime();
			Thread mrt= new Thread(mr);	
			MonitoringControlSpeaking mcs = new MonitoringControlSpeaking();
			
			if(UserInfoSharePreferences.getIsOpenStepCounter(this)){
				
				Log.i("", "");
				if (!UserMessage_system.isRunningTimeThread) {
					mrt.start();
				}
				if (!UserMessage_system.isRunningSpeedThread) {
					mMoniAVGSpeed.start();
				}
			}
			
	}
	@Override
	protected void onDestroy() {
		// Unbinds only when serviceRunning is set, and nulls the connection and service so later
		// callbacks cannot reach a dead service.
		if (serviceConnection != null && serviceRunning) {
			unbindService(serviceConnection);
			serviceConnection = null;
			stepService = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{	
	}
    /**
     * Takes the face URL only for a logged-in account and passes a default head drawable as the
     * last argument to ImageLoader.
     */
    public void updateHead(){
        String pic=null;
        if(AccountService.getInstance().isLogin())
            pic = AccountService.getInstance().getUserInfo().getFace();
        ImageLoader.getInstance().load(this, imageHead,pic, null, BaseApplication.getInstance().getResources().getDrawable(R.drawable.default_head_image));

    }

 	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// The adapter keeps the selected index; onClick and onWindowFocusChanged read it back to
		// find the visible page.
		vpAdapter.setItemPosition(position);
		Log.e("stepdev", "onpageSelected:"+position);
		
		// Past days are redrawn from their stored steps and goal, while today's page is left to
		// the live handler. Example: 6000 stored steps against an 8000 goal gives 75 percent.
		if (pageCount!= 0) {
			if (history!=null&&position!=history.size()-1) {
				long totalSteps=0;
				goalPercent=0;
				
				if (isTodayHasRecord||(!isTodayHasRecord&&(position!=views.size()-1))) {
					
					//如果是有历史数据的话，使用历史数据，如果没有历史数据，就用默认的数据
					
					totalSteps=history.get(position).getStepNum();					
		    		
		    		goalPercent = (int) (totalSteps*100/history.get(position).getGoal()) ;
		    		
		    		setImage(position,goalPercent,totalSteps);
					refreshData(position,goalPercent,totalSteps);
				}
				// The ring is rebuilt and animated for the selected page in every case, with the
				// percent and steps set above or 0.
				setImage(position,goalPercent,totalSteps);
			}
		}
		pageCount++;
	}
	


	/**
	 * Draws the scroll view into a w*h ARGB_8888 bitmap, at 4 bytes per pixel, so 1080x1800 takes
	 * about 7.8 MB. It writes the bitmap as PNG to the external storage root and shows it in the
	 * share popup.
	 */
	public Bitmap getBitmapByView(ScrollView scrollView, int w, int h) {
		int height =h;
		// 创建对应大小的bitmap
		Bitmap bitmap = Bitmap.createBitmap(w, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);
		// The same file name is used on every share, so each capture overwrites the last.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/screen_test.png";
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// If the file cannot be opened, nothing is written but the popup still shows the bitmap.
		if (null != fos) {
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (IOException e) {
			}
		}
		DecimalFormat format=new DecimalFormat("##0.0") ;
		
		String content=""+SensorData.getStepNum()+""+format.format(height/100f* SensorData.getStepNum()*0.4f/1000)+"公里，继续加油吧！";

		mQRCode =new StepCounterSharePopupWindow(StepCounterHomePageActivity.this,bitmap);
		LinearLayout rlTopTitle = (LinearLayout) findViewById(R.id.ll_step_num_and_kcal);
		mQRCode.showAtLocation((View) findViewById(R.id.ll_step_num_and_kcal), Gravity.BOTTOM, 0, 0);
		return bitmap;
	}
   /**
    * Static helper that writes a PNG at quality 90 and only logs on failure.
    */
   public static void  savePic(Bitmap bitmap,String filePath){
	    try {
	         FileOutputStream fOut = new FileOutputStream(filePath);
	         if(fOut !=null ){
	              bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
	              fOut.flush();
	              fOut.close();
	         }
	    } catch (FileNotFoundException e) {
	         e.printStackTrace();
	    } catch (IOException e) {
	         e.printStackTrace();
	    }
	}
    
	@Override
	public void onClick(View v)
	{
		//显示分享页面
		if(v.getId() == R.id.btnShare)
		{
			CommonUtility.uMengEventCaculate(StepCounterHomePageActivity.this, "step_first_share");
			// The share action works on the page the adapter reports as current: it shows the
			// share panel and hides ll_root, which onWindowFocusChanged restores once the popup
			// closes.
			RelativeLayout rl_share = (RelativeLayout)views.get(vpAdapter.getItemPosition()).findViewById(R.id.ll_share);
			rl_share.setVisibility(View.VISIBLE);
			
			RelativeLayout ll_root = (RelativeLayout)views.get(vpAdapter.getItemPosition()).findViewById(com.jk.mall.R.id.ll_root);
			int height = ll_root.getMeasuredHeight();
			ll_root.setVisibility(View.GONE);
			
			TextView tv_num_step=(TextView)views.get(vpAdapter.getItemPosition()).findViewById(R.id.tv_num_step);
			TextView tv_num_energy=(TextView)views.get(vpAdapter.getItemPosition()).findViewById(R.id.tv_num_energy);
			
			DecimalFormat format=new DecimalFormat("##0.0") ;
					
			// Today's page uses the live value[0]; past pages use the stored count. Both give
			// energy as steps*0.03, for example 5000 steps gives 150.0.
			if(vpAdapter.getItemPosition() == views.size() - 1)
			{
				tv_num_step.setText(""+(HealthGlobalVariable.value[0]));
				tv_num_energy.setText(""+(HealthGlobalVariable.value[0]*0.03f));
			}else{
				tv_num_step.setText(""+(history.get(vpAdapter.getItemPosition()).getStepNum()));
				tv_num_energy.setText(""+(history.get(vpAdapter.getItemPosition()).getStepNum()*3f/100));
			}
			
			TextView tv_distance_show = (TextView)views.get(vpAdapter.getItemPosition()).findViewById(R.id.tv_distance_show);
			tv_distance_show.setText(""+this.distance+"");
			
			// The capture itself is deferred to pageHandler message 3 and is not done inside this
			// click handler.
			Message msg = Message.obtain();
			msg.what = 3;
			pageHandler.sendMessage(msg);
			
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Shows the current SensorData count on today's page straight away, before any service
		// message arrives.
		if (views.size()>0) {
			TextView textView1 = (TextView) (views.get(views.size()-1).findViewById(R.id.textView1));
			textView1.setText(String.valueOf(SensorData.getStepNum()));
		}
			
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);			
		pedometerSettingUtil = new PedometerSettingUtil(sharedPreferences);
		// The start decision below uses the flag as read here, before clearServiceRunning runs.
		serviceRunning = pedometerSettingUtil.isServiceRunning();
		
		Log.i("", "----------getIsOpenStepCounter===="+UserInfoSharePreferences.getIsOpenStepCounter(this));
		if (UserInfoSharePreferences.getIsOpenStepCounter(this)) {	
		
		bindStepService();		
		startStepService();
		
		}
			pedometerSettingUtil.clearServiceRunning();
			resumed = true;
	}

	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	
	/** Bind service if persistent service is running */
	private void bindStepService() {

			// The two flags are distinct bits, so adding them gives the same value as OR-ing them.
			this.bindService(new Intent(this,StepService.class),serviceConnection,Context.BIND_AUTO_CREATE+Context.BIND_DEBUG_UNBIND);
			
	}

	/** Start service if this is not the case already */
	private void startStepService() {

		// Marks the service as running before startService, so a repeated onResume on this
		// instance does not start it again.
		if (!serviceRunning) {
			    serviceRunning = true;
				Intent intent = new Intent(this, StepService.class);
				startService(intent);
				
		}
	}

	
	// 保存或更新当天的步数记录
	private void saveTodayRecord(long step1) {

		// Looks up rows whose time equals currentday. One match updates only its step count and
		// keeps its goal; no match inserts a new row with TARGET_STEPS as its goal; two or more
		// matches change nothing.
		FinalDb finalDb=FinalDb.create(StepCounterHomePageActivity.this, "step_counter.db");
		StepCountMessage stepCountMessage =new StepCountMessage();
		stepCountMessage.setStepNum(step1);
		stepCountMessage.setTime(currentday);
		stepCountMessage.setGoal(UserMessage_system.TARGET_STEPS);
		String currentDate=currentday;
		List<StepCountMessage> stepList=finalDb.findAllByWhere(StepCountMessage.class, "time=\""+currentDate+"\"");
		
		if (stepList.size()==1) {
			stepList.get(0).setStepNum(step1);
			finalDb.update(stepList.get(0));
		}
		
		if (stepList.size()==0) {
			 finalDb.save(stepCountMessage);
		}
		
	}
	
	
	private void deleteZeroRecords() {
		
		// Removes every stored day with zero steps, but only when the table exists.
		FinalDb finalDb=FinalDb.create(StepCounterHomePageActivity.this, "step_counter.db");
		if (finalDb.tableIsExist(TableInfo.get(StepCountMessage.class))) {
			finalDb.deleteByWhere(StepCountMessage.class, "stepNum=0");
		}
		
	}
	
	private void initHisData() {
    	
		// A missing table leaves history as it was, which is null on first use.
		FinalDb finalDb=FinalDb.create(StepCounterHomePageActivity.this, "step_counter.db");
		
		if (finalDb.tableIsExist(TableInfo.get(StepCountMessage.class))) {
			history =finalDb.findAll(StepCountMessage.class);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only an OK result for STEPCOUNTER_SETTINGS reveals the share button and head image and
		// hides the closed-counter panel.
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.i("", "resultCode=="+resultCode);
		// 从计步开关设置页面返回
		if (resultCode == RESULT_OK && requestCode == STEPCOUNTER_SETTINGS) {
			image_share.setVisibility(View.VISIBLE);
			imageHead.setVisibility(View.VISIBLE);
			step_close.setVisibility(View.GONE);
		}
		
	}
	
	 
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Always returns false, so the event is not marked as handled by this method.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			handleBackPress();
		} 
		return false;
		
	}
    private void handleBackPress() {
		// A first call only sets the static flag; a second call finishes the activity.
		if (!isExit) {
			isExit=true;
			
		} else {
			finish();
		}
	}
    
    private void initPageViews() {

    	((RelativeLayout)findViewById(R.id.rlTopTitle)).setBackgroundColor(getResources().getColor(com.jk.mall.R.color.white));
    	// Wires the header, builds the page list from history, sets up the pager on today's page,
    	// builds each page's energy bar, fills user info and, when the counter is off, shows the
    	// panel that opens the settings screen.
    	image_share=(ImageView) findViewById(R.id.btnShare);
    	image_share.setOnClickListener(this);
    	
		imageHead = (HeadCircleImage) findViewById(R.id.btnAddFav2);
		imageHead.setImageResource(R.drawable.icon);

		imageHead.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// 跳转去设置页面
					Intent intent =new Intent(StepCounterHomePageActivity.this, StepCounterSetting.class);
					startActivity(intent);
			}
		});
		
		imageBack = (ImageView) findViewById(R.id.btnBack);
		imageBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击返回按钮
				onBackPressed();
			}
			
		});	

		include_close=findViewById(R.id.include_step_close);
		step_close=findViewById(R.id.rl_step_close);
		
		views=new ArrayList<View>();
		
		step_close.setVisibility(View.GONE);
		
		LayoutInflater inflater = LayoutInflater.from(StepCounterHomePageActivity.this);
				
		if (history!=null) {
			for (int i = 0; i < history.size(); i++) {
				views.add(inflater.inflate(R.layout.activity_circle_progress, null));
				if (history.get(i).getTime().equals(currentday)) {
					isTodayHasRecord=true;
				}
			}
		}
		
		// When today has no row, a page is added and a zero-step row is saved, and history is
		// reloaded so it has a row for the new page.
		if (history==null||!isTodayHasRecord) {
			views.add(inflater.inflate(R.layout.activity_circle_progress, null));
			saveTodayRecord(0);
			initHisData();
		}
		
		((ImageView)views.get(0).findViewById(R.id.imageView6)).setVisibility(View.INVISIBLE);
			
		((ImageView)views.get(views.size()-1).findViewById(R.id.iv_next_day)).setVisibility(View.INVISIBLE);
		// 初始化Adapter
		vpAdapter = new ViewPagerAdapter2(views, StepCounterHomePageActivity.this);

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(vpAdapter);
		// 绑定回调
		mViewPager.setOnPageChangeListener(this);
		// Opens on the last page, which is today's.
		mViewPager.setCurrentItem(views.size()-1);
		
		for (int i = 0; i < views.size(); i++) {
			
			// buildEnergyBar works on this field, so it has to be pointed at each page's bar
			// before the call.
			mRadioGroup_content = (LinearLayout) (views.get(i).findViewById(R.id.mRadioGroup_content));
			
			buildEnergyBar();
			
		}
		
		//从数据库中获取数据用来显示头像
		loadUserInfo();
		
		if (userSex.equals("")) {
			imageHead.setImageResource(R.drawable.img_step_counter_user_man);
		}
		if (userSex.equals("")) {
			imageHead.setImageResource(R.drawable.img_step_counter_user_girl);
		}
		
		// Loads the account face after the sex-based defaults, so a loaded image replaces them.
		updateHead();
		
		if(!AccountService.getInstance().isLogin()){
			imageHead.setImageDrawable(getResources().getDrawable(R.drawable.icon));
		}
		
		//如果计步开关没有打开，则显示开启页面
		if (!UserInfoSharePreferences.getIsOpenStepCounter(StepCounterHomePageActivity.this)) {
			
			// With the counter off, the head and share buttons are hidden and the closed panel is
			// shown.
			imageHead.setVisibility(View.INVISIBLE);
			
			image_share.setVisibility(View.INVISIBLE);
			
			step_close.setVisibility(View.VISIBLE);
			
			TextView tv_open_step = (TextView) findViewById(R.id.tv_open_step);
			tv_open_step.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(StepCounterHomePageActivity.this,MySelfSettingActivity.class);
					// Uses STEPCOUNTER_SETTINGS so that onActivityResult can reveal the normal
					// header when the user comes back with OK.
					startActivityForResult(intent, STEPCOUNTER_SETTINGS);
					
				}
			});	
		}
		
	}
	
	private void loadUserInfo() {
		// The newest StepUserMessage row supplies the name and sex; its name goes on every page
		// and, like the head image, is bound page by page.
		FinalDb finalDb=FinalDb.create(StepCounterHomePageActivity.this, "step_counter.db");
		   List<StepUserMessage> user_msg=null;
        	
        if (finalDb.tableIsExist(TableInfo.get(StepUserMessage.class))) {
        	user_msg=finalDb.findAll(StepUserMessage.class);
		}
	
		if (user_msg!=null&&user_msg.size()>0) {
			 
			String userName = user_msg.get(user_msg.size()-1).getUserName();
        	 userSex = user_msg.get(user_msg.size()-1).getUserSex();
        	 
        	if (history!=null) {
        		for (int i = 0; i < history.size()-1; i++) {
        			((TextView)views.get(i).findViewById(R.id.tv_user_name_step)).setText(userName);
        		}
			}
        	
			((TextView)views.get(views.size()-1).findViewById(R.id.tv_user_name_step)).setText(userName);
		}

		if (history!=null) {
			for (int i = 0; i < history.size()-1; i++) {
				Log.e("这是一个提示判断", i+""+"");
				bindPageHead(i);
			}
		}
			// Today's page is bound separately because the loops above stop one short of the last
			// history row.
			bindPageHead(views.size()-1);
		
	}

	private void bindPageHead(int position) {
		
		((HeadCircleImage)views.get(position).findViewById(R.id.user_headimg)).setImageBitmap(headBitmap);
		
		TextView textView = (TextView)views.get(position).findViewById(R.id.tv_use_date_step);
		// Dates are written only when history and views have the same length; a null history
		// labels the page with currentday.
		if (history!=null&&history.size()==views.size()) {
			textView.setText(history.get(position).getTime());
		}
		if (history==null) {
			textView.setText(currentday);
		}
		
		// Also sets the header image and makes it visible, which undoes the INVISIBLE setting only
		// if initPageViews called this before the closed-counter branch.
		imageHead.setImageBitmap(headBitmap);
		imageHead.setVisibility(View.VISIBLE);
	}

	private void buildEnergyBar() {
		
		// Clears the bar first, so calling it again rebuilds the 20 slots instead of adding more.
		mRadioGroup_content.removeAllViews();
		
		// The loop bound of 20 matches the length of hasCount and full, so indexes stay in range.
		for (int i = 0; i < 20; i++) {

			LinearLayout linearLayout =new LinearLayout(StepCounterHomePageActivity.this);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams1.gravity =Gravity.CENTER_HORIZONTAL;
			ImageView imageView_content =new ImageView(StepCounterHomePageActivity.this);
			
			imageView_content.setImageResource(hasCount[i]);
			imageView_content.setLayoutParams(layoutParams1);
			imageView_content.setPadding(0, 0, 0, 8);
			linearLayout.addView(imageView_content);
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity=Gravity.CENTER_HORIZONTAL;
			
			ImageView imageView_reach_hasdraw =new ImageView(StepCounterHomePageActivity.this);
			imageView_reach_hasdraw.setImageResource(R.drawable.goal_not_reached);
			imageView_reach_hasdraw.setLayoutParams(layoutParams);
			linearLayout.addView(imageView_reach_hasdraw);
			
			// Each slot gets a left padding of 2*33 = 66 px, which sets the spacing that
			// refreshData's width sums measure.
			linearLayout.setPadding(2*33, 0, 0, 0);
			
			mRadioGroup_content.addView(linearLayout, i);
		}
	}
	
	 @Override
     public  void onWindowFocusChanged(boolean  hasFocus)  {
		 
		 if (mQRCode!=null) {
			 Log.e("stepdev", "onWindowFocusChanged:"+mQRCode.isShowing());
		 }
    	 // Once the share popup has closed, the page's share panel is hidden again and ll_root is
    	 // shown.
    	 if (mQRCode!=null&&!mQRCode.isShowing()) {
    		 ((RelativeLayout)views.get(vpAdapter.getItemPosition()).findViewById(R.id.ll_share)).setVisibility(View.GONE);
 			((RelativeLayout)views.get(vpAdapter.getItemPosition()).findViewById(com.jk.mall.R.id.ll_root)).setVisibility(View.VISIBLE);
		}
         super.onWindowFocusChanged(hasFocus);	
         
         // 首次获得焦点时加载页面数据
         if (focusCount==0) {
        	 // The first focus gain comes after layout, so the measured sizes that setImage and
        	 // refreshData use are ready when message 1 runs.
        	 Message msg = Message.obtain();
             msg.what = 1;
             pageHandler.sendMessage(msg);
             focusCount++;
		}
     }
	public float getFormatFloat(float es_Float) 
	{
		// Truncates toward zero to three decimals through BigDecimal. Example: 1.23456 gives
		// "1.234" and then 1.234f, and -1.2349 gives -1.234. NaN or infinite input makes the
		// BigDecimal constructor throw NumberFormatException.
		String es_floatStr = new java.math.BigDecimal(String.valueOf(es_Float)).setScale(3, java.math.RoundingMode.DOWN).toPlainString(); 
		
		// The scale of 3 puts a decimal point and exactly three digits in the string, so indexOf
		// never returns -1 here.
		int mi_after = es_floatStr.length() - es_floatStr.indexOf(".") - 1;
	 
		if(mi_after > 3) 
		{
			int i = es_floatStr.indexOf(".") + 3; 
			es_floatStr = es_floatStr.substring(0, i+1);
		} 
	 
	    return Float.valueOf(es_floatStr);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on both key down and key up; onBackPressed runs only on the up event,
		// so one press triggers it once.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				onBackPressed();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed() {
		// Posts a StepMessageEvent with this class on the default EventBus before the normal back
		// handling closes the screen.
		EventBus.getDefault().post(new StepMessageEvent(getClass()));
		super.onBackPressed();
	}
	
	/**
	 * The BaseActivity hooks from here down are left empty; setup happens in onCreate,
	 * initPageViews and onResume.
	 */
	@Override
	protected void setupView()
	{
	}

	@Override
	protected void setupData()
	{
	}

	@Override
	protected void setupListeners()
	{
	}

	@Override
	protected void loadData()
	{
	}

	@Override
	protected void refreshView()
	{
	}

	@Override
	protected void releaseView()
	{
	}

	//监测平均速度和步频线程
	public class MonitoringAVGSpeed implements Runnable{
	    
	    public void run()
	    {
	    	// Loops forever on its own thread. Each second with no change in step count, it resets
	    	// speed and cadence to 0 and level to 1; otherwise it samples speed and cadence over
	    	// the elapsed whole seconds.
	    	UserMessage_system.isRunningSpeedThread=true;
	    	SensorData.setMonitor_LastTime(System.currentTimeMillis());
	    	while(true) 
	    	{
				try {
					Thread.sleep(1000);
					if (SensorData.getStepNum_old()==SensorData.getStepNum()) {
						
						SensorData.isMoving = false;
						SensorData.setSpeed(0);
						SensorData.setMoveHZ(0);
						SensorData.setLevel(1);
					}else {
						SensorData.isMoving = true;
						long currentTime=System.currentTimeMillis();
						long temp=currentTime-SensorData.getMonitor_LastTime();
						// The elapsed time is divided as a long, so 1999 ms counts as 1 second,
						// and this check keeps the divisor at 1 or more.
						if (temp>=1000) {
							Log.e("stepdev", SensorData.getStepNum_old()+"MonitoringAVGSpeed线程"+SensorData.getStepNum());
		    				SensorData.setMonitor_LastTime(currentTime);
		    				// Speed is the distance change times 3600 divided by seconds. Worked
		    				// case: 0.002 over 2 s gives 3.6.
		    				SensorData.setSpeed((SensorData.getDistance()-SensorData.getDistance_old())*3600f/(temp/1000));
		    				SensorData.setSpeed(getFormatFloat(SensorData.getSpeed()));
		    				
		    				// Cadence is the step change per minute. Worked case: 3 steps in 2 s
		    				// gives 90, which is level 2; below 90 is level 1 and above 240 is
		    				// level 3.
		    				SensorData.setMoveHZ(((SensorData.getStepNum()-SensorData.getStepNum_old())*60/((int)(temp/1000))));
		    				
		    				if(SensorData.getMoveHZ() < 90)
		    				{
		    					SensorData.setLevel(1);
		    					StepCounterHomePageActivity.this.getString(R.string.level_message_one);
		    				}
		    				else if(SensorData.getMoveHZ() >= 90 && SensorData.getMoveHZ() <= 240)
		    				{
		    					SensorData.setLevel(2);
		    					StepCounterHomePageActivity.this.getString(R.string.level_message_two);
		    				}
		    				else {
		    					SensorData.setLevel(3);
		    					StepCounterHomePageActivity.this.getString(R.string.level_message_three);
							}
		        			// The baselines move only after a sample, so the next comparison
		        			// measures from this point.
		        			SensorData.setStepNum_old(SensorData.getStepNum());
		        			SensorData.setDistance_old(SensorData.getDistance());
		    			}
						
					}
					
				} catch (InterruptedException e) {
					
					e.printStackTrace();
				}
	    	}
	    }
	}
	
	
	public class MonitoringControlSpeaking implements Runnable{
		
		public void run()
	    {
			long sleepTime = (long) 100.0f;
			while(true) 
	    	{
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					
					e.printStackTrace();
				}
	    	}
		}
	}
	
	
	//运行跑步状态线程
	public class MonitoringRunningTime implements Runnable{
	    
	    public void run()
	    {
	    	// Every 80 ms, a cadence of 90 or more marks running and adds 80 ms of nominal sleep
	    	// time, not measured time. Example: 10 s at cadence 120 adds about 125 * 80 = 10000
	    	// ms.
	    	UserMessage_system.isRunningTimeThread=true;
	    	Log.e("stepdev", "MonitoringRunningTime线程");
	    	long temp = 80;
	    	while(true) 
	    	{
				try {
					Thread.sleep(temp);
					if (SensorData.getMoveHZ()>=90)
					{
						SensorData.setRunning_sport(true);
						SensorData.setRunning_Time(SensorData.getRunning_Time()+temp);
						
					}else {
						SensorData.setRunning_sport(false);
					}
					
				} catch (InterruptedException e) {
					
					e.printStackTrace();
				}
	    	}
	    }
	
	}
	
}
