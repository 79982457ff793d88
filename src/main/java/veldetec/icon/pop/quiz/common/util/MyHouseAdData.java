/*
 * Provides house ad data as one shared instance whose context is replaced on every instance call.
 * Its override reports the app's own package name as the only package to remove.
 */
package veldetec.icon.pop.quiz.common.util;

import android.content.Context;

import com.mimetra.ad.HouseAdKeeper;

import java.util.ArrayList;

public class MyHouseAdData extends HouseAdKeeper.HouseAdData{
    static MyHouseAdData instance ;
    private Context mContext;
    private MyHouseAdData() {
        super();
    }

    public static MyHouseAdData instance(Context c) {
        if (instance == null) {
            instance = new MyHouseAdData();
        }
        // The context is assigned on every call, not just at creation, so getRemovePackage uses
        // the most recent context passed in.
        instance.mContext = c;
        return instance;
    }

    @Override
    public ArrayList<String> getRemovePackage() {
        // A new list is built on each call and holds exactly one entry, the current context's
        // package name.
        ArrayList<String> removePackages = new ArrayList<String>();
        removePackages.add(mContext.getPackageName());
        return removePackages;
    }
}
