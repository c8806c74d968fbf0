/*
 * Hook that migrates loaded application data from an older data version to a newer one.
 */
package unnamed;

import app.io.data.AppData;
import app.io.data.AppDataVersion;

public interface DataUpgrader {
  public void upgrade(AppContext context,
      AppData data, AppDataVersion oldVersion,
      AppDataVersion newVersion);
}
