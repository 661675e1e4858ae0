/*
 * Fills the widget's RemoteViews with the weekday, two date strings from Hijri and six prayer
 * times from Salah_prey.praySalh. It then takes the rows from Salah_time.salah_time_me and looks
 * for the one whose minute window holds the current time. From that row it writes a title and a
 * countdown or elapsed time. Durations are formatted by numToCoik.
 */
package com.fendalio.islam.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.fendalio.islam.R;
import com.fendalio.islam.hijri.Hijri;
import com.fendalio.islam.salah.Salah_prey;
import com.fendalio.islam.salah.Salah_time;
import com.fendalio.islam.salah.Table;

import java.util.ArrayList;
import java.util.Date;

public class Widget_salah {
    
    public static void getTime(Context c, RemoteViews views){
        System.out.println("widget");
        // The weekday name is chosen by element 4 of the array returned by Hijri.kuwaiticalendar,
        // so that value must be a valid index into R.array.day.
        String[] days=c.getResources().getStringArray(R.array.day);
        String[] prayerNames=c.getResources().getStringArray(R.array.salah_p);
        //  get date 
        Date d=new Date();
        //  calender
        int[] calenderdate=Hijri.kuwaiticalendar(true,0);   
        //  write day
        views.setTextViewText(R.id.widget_day,  days[calenderdate[4]]);  
        //  write muslim date
        views.setTextViewText(R.id.widget_date_m,  Hijri.writeIslamicDate(c));
        views.setTextViewText(R.id.widget_date_h,Hijri.writeIslamicDateH(c)  );
        
        // get array times prey
        String[]times=Salah_prey.praySalh(c,d);
        // praySalh must return at least six entries, or these lines throw
        // ArrayIndexOutOfBoundsException.
        views.setTextViewText(R.id.ss0_widget,  times[0]);
        views.setTextViewText(R.id.ss1_widget,  times[1]);
        views.setTextViewText(R.id.ss2_widget,  times[2]);
        views.setTextViewText(R.id.ss3_widget,  times[3]);  
        views.setTextViewText(R.id.ss4_widget,  times[4]);  
        views.setTextViewText(R.id.ss5_widget,  times[5]);  
        
        // البحث عن العد التنازل 
        // get time now
        int now = (d.getHours() * 60) + d.getMinutes();
        
        // now is minutes since midnight, so at 14:35 it is 875, and col2 and col3 are compared in
        // the same units.
        ArrayList<Table> t = Salah_time.salah_time_me(c);
            for(int i = 0; i <= t.size()-1; i++) {
            
                // The window is half-open: now equal to col3 already belongs to the next row. If
                // several rows match, the last one's texts overwrite the earlier ones. If none
                // match, the title and countdown are never set in these views.
                if ((now >= t.get(i).col2) && (now < t.get(i).col3)) {                  
                    
                    // col4 selects the display. 0 shows the minutes left until col3 in green. 1
                    // shows the same count in red. 2 shows the minutes since col2 in red. col1
                    // indexes the prayer names.
                    if(t.get(i).col4==0){                           
                        views.setTextViewText(R.id.widget_title, c.getString(R.string.rest_of_time)+" " +prayerNames[t.get(i).col1]  );
                        //  write count down
                        views.setTextViewText(R.id.widget_time, numToCoik(t.get(i).col3-now) );  
                        views.setTextColor(R.id.widget_time, Color.GREEN);
                        }              
                    if(t.get(i).col4==1){
                        views.setTextViewText(R.id.widget_title, c.getString(R.string.Now_time)+" " +prayerNames[t.get(i).col1]  );
                        views.setTextViewText(R.id.widget_time, numToCoik(t.get(i).col3-now) );
                        views.setTextColor(R.id.widget_time, Color.RED);
                    }   
                    if(t.get(i).col4==2){
                        views.setTextViewText(R.id.widget_title, c.getString(R.string.Delayed_time)+" " +prayerNames[t.get(i).col1]  );
                        views.setTextViewText(R.id.widget_time,  numToCoik(now-t.get(i).col2) );                            
                        views.setTextColor(R.id.widget_time, Color.RED);
                    }
                
                }           
            }
            
            
        
        
    }
    
    /**
     * Formats a count of minutes as hours:minutes. For example, 125 gives hour 2 and minute 5, so
     * the result is "02:05". Hours of 100 or more show three digits.
     */
    public static String numToCoik(int i){                      
        // Float division followed by the int cast truncates toward zero, the same as i/60 for
        // non-negative input.
        float coik = ((float)i/(float)60);      
        int hour = (int)coik;
        
        String time="";                     
        if(hour <= 9) {time=time+""+"0"+hour+":";}
        else {time=time+""+hour+":";                        
        }
        
        // A negative input gives a leading minus with no zero padding.
        int m =  i % 60 ;
        if(m<= 9) {time=time+"0"+m+"";}
        else {time=time+""+m+"";
        }
        return time;   
    }   


    }
