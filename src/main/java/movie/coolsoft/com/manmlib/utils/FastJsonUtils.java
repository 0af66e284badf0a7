package movie.coolsoft.com.manmlib.utils;

public class FastJsonUtils {
}
