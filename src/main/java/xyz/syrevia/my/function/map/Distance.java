package xyz.syrevia.my.function.map;

/**
 * 抽象出的测距接口
 */
public interface Distance {
    /**
     * 获取两点之间最短距离
     *
     * @param lat1 A点纬度
     * @param lng1 A点经度
     * @param lat2 B点纬度
     * @param lng2 B点经度
     * @return 返回A点到B点的长度
     * @throws MapException 测距过程中出现异常
     */
    double getDistance(double lat1, double lng1, double lat2, double lng2) throws MapException;

    /**
     * 获取几个点之间的距离
     *
     * @param point 需要测距的点
     * @return 每个点到下一个点的距离
     * @throws MapException 测距过程中出现异常
     */
    double[] getDistance(Point[] point) throws MapException;
}
