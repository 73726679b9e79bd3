package www.com.library.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Number related utilities.
 */
public class NumberUtils {

    public static int defaultDigits = 2;

    static {
        new DecimalFormat("");
    }
	
    /** Return true if the value to check is closed to zero. */ 
    public static boolean isZero(double value){
		return value < 0.0000000001 && value > -0.0000000001;
    }
	 
    /**
	* Use the following method without losing precision.
	* Comparison with method(rounding).
    */
	public static boolean isGreater(double v1, double v2, int digit)
	{
	    double d = Math.pow(10, digit);
	    long t1 = Math.round(v1 * d);
	    long t2 = Math.round(v2 * d);
	    
	    return t1 > t2;
	}

	//less than
	public static boolean isLess(double v1, double v2, int digit)
	{
	    double d = Math.pow(10, digit);
	    long t1 = Math.round(v1 * d);
	    long t2 = Math.round(v2 * d);
	    
	    return t1 < t2;
	}

	//equal to
	public static boolean isEqual(double v1, double v2, int digit)
	{
	    double d = Math.pow(10, digit);
	    long t1 = Math.round(v1 * d);
	    long t2 = Math.round(v2 * d);
	    
	    return t1 == t2;
	}
	    
    /**
     * Transform Double type data into String format.
     * @param data - The Double type data.
     * @return - The formatted String. Example of return.
     *  Example: doubleToString(999.123456); // return "999.123456"
     */
    public static String doubleToString(double data) {
		return String.valueOf(data);
	}

    public static String formatFloat(float data, int digit) {
        String formatString = ""+digit+"";
		return String.format(Locale.ENGLISH, formatString, data);
    }

    public static String formatDouble(double data, int digit) {
        String formatString = ""+digit+"";
		return String.format(Locale.ENGLISH, formatString, data);
    }

	public static String formatString(String data, int digit) {
		double value = NumberUtils.parseDouble(data);
		return NumberUtils.formatDouble(value, digit);
	}

    /**
     * Parse a String type data and convert to Integer type.
     * @param data - The String type data.
     * @return - The integer data, return 0 if input data is invalid.
     */
	public static int parseInt(String data) {
		int result = 0;
		try {
			if ( data != null && data.length() > 0 ) {
				String pattern = "";
				if ( data.contains("") )
					pattern = "";
				boolean isNum = data.matches(pattern);
				if (isNum)
					result = Integer.valueOf(data);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

		return result;
	}

    /**
     * Parse a String type data and convert to Long type.
     * @param data - The String type data.
     * @return - The long data, return 0 if input data is invalid.
     */
    public static long parseLong(String data) {
        long result = 0;
        try {
            if ( data != null && data.length() > 0 ) {
                String pattern = "";
                if ( data.contains("") )
                    pattern = "";
                boolean isNum = data.matches(pattern);
                if (isNum)
                    result = Long.parseLong(data);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return result;
    }

	/**
     * Parse a String type data and convert to Float type, return 0 if input data is invalid.
     */
	public static float parseFloat(String data) {
        float result = 0;
        try {
            if ( data != null && data.length() > 0 ) {
                if ( data.contains("") )
                    data = data.substring(1, data.length());
                String pattern = "";
                if ( data.contains("") )
                    pattern = "";
                boolean isNum = data.matches(pattern);
                if (isNum) {
                    if ( data.length() > 1 )
                        result = Float.valueOf(data);
                }else
                    result = parseInt(data);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return result;
    }

    public static double parseDouble(String data) {
        double result = 0;
        try {
            if (data != null && data.length() > 0) {
                String pattern = "";
                if (data.contains(""))
                    pattern = "";
                boolean isNum = data.matches(pattern);
                if (isNum) {
                    if ( data.length() > 1 )
                        result = Double.valueOf(data);
                }else
                    result = parseInt(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }
    
    /**
     * Round a float type data to designated digit
     * @param digit - The designated digit.
     * @param data - The float type data to be rounded.
     * @return - The rounded float data.
     */
    public static float roundFloat(int digit, float data) {
    	String formatString = ""+digit+"";
    	String result = String.format(Locale.ENGLISH, formatString, data);
    	return Float.valueOf(result);
    }
    
    /**
     * Round a double type data to designated digit
     * @param digit - The designated digit.
     * @param data - The float type data to be rounded.
     * @return - The rounded Double data.
     */
    public static double roundDouble(int digit, double data) {
    	String formatString = ""+digit+"";
    	String result = String.format(Locale.ENGLISH, formatString, data);
    	return Double.valueOf(result);
    }
    
    /**
     * Format a Double data with designated digits. <br/>
     * This method uses DecimalFormat to format the number, other than String.format.
     * @param digit - The designated digit.
     * @param data - The Double type data to be rounded.
     * @return - The formatted data, or the plain string value of data if formatting fails.
     * @see DecimalFormat
     */
	public static String formatWithDigits(int digit, double data) {
        try{

            StringBuilder patternButton = new StringBuilder("");
            for (int i=0; i<digit; i++) {
                patternButton.append("");
            }

			DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);

			formatter.applyPattern(patternButton.toString());
			return formatter.format(data);
		} catch (Exception e) {
			e.printStackTrace();

			return String.valueOf(data);
		}
	}
	
	public static double add(double d1,double d2){
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.add(b2).doubleValue();
   }
	
	public static double addRounded(double d1,double d2){
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        BigDecimal nnn = b1.add(b2);
        nnn = nnn.setScale(2, RoundingMode.HALF_UP);
        return nnn.doubleValue();
   }

   public static double subtract(double d1,double d2){
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.subtract(b2).doubleValue();
   }
   
   public static double subtractRounded(double d1,double d2){
       BigDecimal b1 = new BigDecimal(Double.toString(d1));
       BigDecimal b2 = new BigDecimal(Double.toString(d2));
       BigDecimal nnn = b1.subtract(b2);
       nnn = nnn.setScale(2, RoundingMode.HALF_UP);
       return nnn.doubleValue();
  }
   
   public static double multiply(double d1,double d2){
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.multiply(b2).doubleValue();
   }
   
   public static double multiplyRounded(double d1,double d2,double d3){
       BigDecimal b1 = new BigDecimal(String.valueOf(d1));
       BigDecimal b2 = new BigDecimal(String.valueOf(d2));
       BigDecimal b3 = new BigDecimal(String.valueOf(d3));
       BigDecimal nn = b1.multiply(b2);
       BigDecimal nnn = nn.multiply(b3);
       nnn = nnn.setScale(2, RoundingMode.HALF_UP);
       return nnn.doubleValue();
  }


    public static String formatPrice(double digit){
        if(NumberUtils.isZero(digit)) {
            return "";
        }

        double dataClone = Math.abs(digit) + 0.0001;
        String tmpFormatString = "";
        String result = "";
        if(digit < 0)
            tmpFormatString = "";
        result = String.format(Locale.ENGLISH, tmpFormatString, dataClone);
        if (result.endsWith("")) {
            result = toRoundedString(digit);
        } else if (result.endsWith("") || result.endsWith("") || result.endsWith("") || result.endsWith("")
                || result.endsWith("") || result.endsWith("") || result.endsWith("") || result.endsWith("") || result.endsWith("")) {
            result = formatFixed(digit);
        }
        return result;
    }

    public static String toRoundedString(double data){
        if(NumberUtils.isZero(data)) {
            return "";
        }
        double dataClone = Math.abs(data) + 0.01;

        if(data < 0)
            return "" + String.valueOf(Math.round(dataClone));
        return String.valueOf(Math.round(dataClone));
    }

	public static String formatFixed(double data) {
			if(NumberUtils.isZero(data)) {
				return "";
			}
		double dataClone = Math.abs(data) + 0.0001;
        String tmpFormatString = "";
        String result = "";
        if(data < 0)
            tmpFormatString = "";
		result = String.format(Locale.ENGLISH, tmpFormatString, dataClone);
        return result;
	}

    public static String formatFixedAlt(double data) {
        if(NumberUtils.isZero(data)) {
            return "";
        }
        double dataClone = Math.abs(data) + 0.0001;
        String tmpFormatString = "";
        String result = "";
        if(data < 0)
            tmpFormatString = "";
        result = String.format(Locale.ENGLISH, tmpFormatString, dataClone);
        return result;
    }
}
