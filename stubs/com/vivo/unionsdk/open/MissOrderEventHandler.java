// Stand-in for the vivo union SDK's missed-order handler (vivo's sign-in and billing service, not
// rebuilt here): it is handed the orders paid but not yet reported complete.
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orderResultInfos);
}
