package zalreto;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc.CrankParameters;

/**
 * Stand-in (ANT+ plugin library): receives the power meter's crank parameters.
 */
public interface CrankParametersReceiver {
   void onCrankParameters(CrankParameters parameters);
}
