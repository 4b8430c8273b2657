/*
 * Contract for one grading step that adjusts IpModel grades in place.
 */
package unnamed;

import java.util.ArrayList;

public interface IpGradeRule {

    boolean isEnabled();

    void applyGrades(ArrayList<IpModel> ipModels);

}
