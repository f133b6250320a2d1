/*
 * Holds two independent on/off flags as observable LiveData, both starting false, with getters
 * returning the live objects and setters pushing new values to observers.
 */
package app.ui.main;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ToggleViewModel extends ViewModel {

    public MutableLiveData<Boolean> firstToggle = new MutableLiveData<Boolean>(false);
    public MutableLiveData<Boolean> secondToggle = new MutableLiveData<Boolean>(false);

    public MutableLiveData<Boolean> getFirstToggle(){
        return firstToggle;
    }

    public MutableLiveData<Boolean> getSecondToggle(){
        return secondToggle;
    }

    /**
     * setValue must run on the main thread, so call these setters from there.
     */
    public void setFirstToggle(Boolean enable){
        firstToggle.setValue(enable);
    }

    public void setSecondToggle(Boolean enable){
        secondToggle.setValue(enable);
    }

}
