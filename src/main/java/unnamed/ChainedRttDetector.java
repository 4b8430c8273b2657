/*
 * Measures round-trip time to a host and port by asking each registered RttMeasurer in list order
 * and returning the first usable result. It returns -1 when every enabled measurer fails or none
 * is enabled.
 */
package unnamed;

import cn.cyretix.util.Logger;

import java.util.ArrayList;

public class ChainedRttDetector implements RttDetector {
    public static long lastRtt = 60000;

    private ArrayList<RttMeasurer> measurers;

    public ChainedRttDetector() {
        measurers = new ArrayList<RttMeasurer>();
        measurers.add(new TcpRttMeasurer());
    }

    public int detectRtt(String host, String port) {
        for (RttMeasurer mesurer : measurers) {
            Logger.log("TAG", "测速模块" + mesurer.getClass().getSimpleName()+"启动"+",\n优先级是："+mesurer.getPriority()+"\n该模块是否开启："+mesurer.isEnabled());
            if (!mesurer.isEnabled()) {
                continue;
            }
            
            int last=mesurer.measureRtt(host, port);//开始测速
            
            Logger.log("TAG", "测速模块" + mesurer.getClass().getSimpleName()+"结束"+",\n测速的结果是（RTT）："+last);
            // Zero counts as a valid time; only results below zero move on to the next measurer.
            if (last > -1) {
                return last;
            }
        }

        return -1;
    }
}
