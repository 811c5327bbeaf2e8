/*
 * Connects the app's 18 layout resources to their generated binding classes for Android data
 * binding. getDataBinder turns a resource id into a local constant from 1 to 18 through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag names the expected layout and
 * builds the matching binding. getLayoutId goes the other way, from a tag string to a resource id,
 * and convertBrIdToString turns a bindable-property id into its name. All lookup tables are static
 * and read-only after their static initializers run, so every instance of the mapper shares them.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityAddExerciseBindingImpl;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityFinishBindingImpl;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityLevelsBindingImpl;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityMainBindingImpl;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityOwnPlanBindingImpl;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityOwnTrainingBindingImpl;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityPlanBindingImpl;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityProgressBindingImpl;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityRandomBindingImpl;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.ActivityWorkoutBindingImpl;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.FragmentAchievementsBindingImpl;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.FragmentExercisesBindingImpl;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.FragmentMainBindingImpl;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.FragmentPreparationBindingImpl;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.FragmentSettingsBindingImpl;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.FragmentStatisticsBindingImpl;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.FragmentTrainingBindingImpl;
import prirolix.backworkout.armsexercise.upperbodyworkout.databinding.RestFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key. A result
   * of 0 from the lookup therefore means the layout is not one of these 18.
   */
  private static final int LAYOUT_ACTIVITYADDEXERCISE = 1;

  private static final int LAYOUT_ACTIVITYFINISH = 2;

  private static final int LAYOUT_ACTIVITYLEVELS = 3;

  private static final int LAYOUT_ACTIVITYMAIN = 4;

  private static final int LAYOUT_ACTIVITYOWNPLAN = 5;

  private static final int LAYOUT_ACTIVITYOWNTRAINING = 6;

  private static final int LAYOUT_ACTIVITYPLAN = 7;

  private static final int LAYOUT_ACTIVITYPROGRESS = 8;

  private static final int LAYOUT_ACTIVITYRANDOM = 9;

  private static final int LAYOUT_ACTIVITYWORKOUT = 10;

  private static final int LAYOUT_FRAGMENTACHIEVEMENTS = 11;

  private static final int LAYOUT_FRAGMENTEXERCISES = 12;

  private static final int LAYOUT_FRAGMENTMAIN = 13;

  private static final int LAYOUT_FRAGMENTPREPARATION = 14;

  private static final int LAYOUT_FRAGMENTSETTINGS = 15;

  private static final int LAYOUT_FRAGMENTSTATISTICS = 16;

  private static final int LAYOUT_FRAGMENTTRAINING = 17;

  private static final int LAYOUT_RESTFRAGMENT = 18;

  /**
   * Keys are R.layout resource ids and values are the local constants above. The capacity of 18 is
   * the number of layouts registered in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // To add a layout, it needs four matching parts: an entry here, a new local constant, a case
    // in the single-view getDataBinder switch, and an entry in InnerLayoutIdLookup. Without the
    // entry here, getDataBinder returns null for that layout even if the other parts exist.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_exercise, LAYOUT_ACTIVITYADDEXERCISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_finish, LAYOUT_ACTIVITYFINISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_levels, LAYOUT_ACTIVITYLEVELS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_own_plan, LAYOUT_ACTIVITYOWNPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_own_training, LAYOUT_ACTIVITYOWNTRAINING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_plan, LAYOUT_ACTIVITYPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_progress, LAYOUT_ACTIVITYPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_random, LAYOUT_ACTIVITYRANDOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_workout, LAYOUT_ACTIVITYWORKOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_achievements, LAYOUT_FRAGMENTACHIEVEMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_exercises, LAYOUT_FRAGMENTEXERCISES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preparation, LAYOUT_FRAGMENTPREPARATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_statistics, LAYOUT_FRAGMENTSTATISTICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_training, LAYOUT_FRAGMENTTRAINING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rest_fragment, LAYOUT_RESTFRAGMENT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Any value above 0 is one of the 18 constants, so the switch below always has a matching
    // case.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to be mapped, so views of unrelated layouts
      // never fail the tag check.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts a single tag string with the "_0" suffix. Any other tag for a mapped
      // layout, even a similar one, throws rather than falling through to a later case.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDEXERCISE: {
          if("layout/activity_add_exercise_0".equals(tag)) {
            return new ActivityAddExerciseBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_exercise is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFINISH: {
          if("layout/activity_finish_0".equals(tag)) {
            return new ActivityFinishBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_finish is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLEVELS: {
          if("layout/activity_levels_0".equals(tag)) {
            return new ActivityLevelsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_levels is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOWNPLAN: {
          if("layout/activity_own_plan_0".equals(tag)) {
            return new ActivityOwnPlanBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_own_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOWNTRAINING: {
          if("layout/activity_own_training_0".equals(tag)) {
            return new ActivityOwnTrainingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_own_training is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAN: {
          if("layout/activity_plan_0".equals(tag)) {
            return new ActivityPlanBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROGRESS: {
          if("layout/activity_progress_0".equals(tag)) {
            return new ActivityProgressBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRANDOM: {
          if("layout/activity_random_0".equals(tag)) {
            return new ActivityRandomBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_random is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORKOUT: {
          if("layout/activity_workout_0".equals(tag)) {
            return new ActivityWorkoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_workout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACHIEVEMENTS: {
          if("layout/fragment_achievements_0".equals(tag)) {
            return new FragmentAchievementsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_achievements is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXERCISES: {
          if("layout/fragment_exercises_0".equals(tag)) {
            return new FragmentExercisesBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_exercises is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREPARATION: {
          if("layout/fragment_preparation_0".equals(tag)) {
            return new FragmentPreparationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preparation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTATISTICS: {
          if("layout/fragment_statistics_0".equals(tag)) {
            return new FragmentStatisticsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_statistics is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRAINING: {
          if("layout/fragment_training_0".equals(tag)) {
            return new FragmentTrainingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_training is invalid. Received: " + tag);
        }
        case  LAYOUT_RESTFRAGMENT: {
          if("layout/rest_fragment_0".equals(tag)) {
            return new RestFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rest_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP. Every mapped case above
    // either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // This check must come before views[0] is read, or an empty array would throw
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the tags of the other views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check keeps a missing key from causing a NullPointerException when the Integer is
    // unboxed to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Its static initializer runs the first time sKeys is read. The table is therefore filled on the
   * first getLayoutId call with a non-null tag, not when the mapper class loads. Its keys are the
   * same tag strings the getDataBinder switch accepts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_add_exercise_0", R.layout.activity_add_exercise);
      sKeys.put("layout/activity_finish_0", R.layout.activity_finish);
      sKeys.put("layout/activity_levels_0", R.layout.activity_levels);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_own_plan_0", R.layout.activity_own_plan);
      sKeys.put("layout/activity_own_training_0", R.layout.activity_own_training);
      sKeys.put("layout/activity_plan_0", R.layout.activity_plan);
      sKeys.put("layout/activity_progress_0", R.layout.activity_progress);
      sKeys.put("layout/activity_random_0", R.layout.activity_random);
      sKeys.put("layout/activity_workout_0", R.layout.activity_workout);
      sKeys.put("layout/fragment_achievements_0", R.layout.fragment_achievements);
      sKeys.put("layout/fragment_exercises_0", R.layout.fragment_exercises);
      sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout/fragment_preparation_0", R.layout.fragment_preparation);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_statistics_0", R.layout.fragment_statistics);
      sKeys.put("layout/fragment_training_0", R.layout.fragment_training);
      sKeys.put("layout/rest_fragment_0", R.layout.rest_fragment);
    }
  }

  private static class InnerBrLookup {
    /**
     * Indices match the BR constants (_all is 0, rounds is 1). A new BR field needs a matching
     * entry here, or its name converts to null.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "rounds");
    }
  }
}
