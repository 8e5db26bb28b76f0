/*
 * Callback carrying a list position together with its CRO object to implementers.
 */
package odex.co.odex.Interface;

import odex.co.odex.model.CRO;

public interface SelfAssignClick {

    void isSelfAssign(int position, CRO cro);
}
