/*
 * Translates between the LoginPlatform enum, integer user types, platform name strings, icons and
 * the AuthorizeService entries offered for login. The integer codes are used the same way
 * throughout: 1 guest, 5 Google, 6 Facebook, 7 Twitter, 8 Line, 9 Kakao, 10 Vk, 99 SuccessionCode
 * and 100 password. The mappings are not all symmetric: getUserType never returns 99, and
 * getPlatformByUserType returns null for guest 1. Callers converting back and forth must allow for
 * these gaps.
 */
package gsdk.library.tt_sdk_account_impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bytedance.ttgame.module.account.impl.R;

import java.util.ArrayList;
import java.util.List;

public class AccountTypeMapper {
    /**
     * Any platform without a case, including SuccessionCode, falls to 1, so SuccessionCode does
     * not survive a round trip: it becomes 1, and 1 maps back to null. A null platform throws
     * NullPointerException at the enum switch.
     */
    public static int getUserType(LoginPlatform loginPlatform) {
        int userType;
        switch (loginPlatform) {
            case Google:
                userType = 5;
                break;
            case PASSWORD:
                userType = 100;
                break;
            case Line:
                userType = 8;
                break;
            case Facebook:
                userType = 6;
                break;
            case Twitter:
                userType = 7;
                break;
            case Vk:
                userType = 10;
                break;
            case Kakao:
                userType = 9;
                break;
            default:
                userType = 1;
        }
        return userType;
    }


    /**
     * Returns the icon for the given userType
     * 1 guest 100 password
     */
    public static Drawable getIconIdByUserType(Context context, int userType) {
        // Unknown codes, including 99 and the 0 returned for unrecognised login-way strings, fall
        // back to the visitor icon, the same one shown for guest 1. The context must be non-null
        // because its resources are read in every branch.
        final Drawable icon;
        switch (userType) {
            case 1:
                icon = context.getResources()
                        .getDrawable(R.drawable.icon_visitor);
                break;
            case 100:
                icon = context.getResources()
                        .getDrawable(R.drawable.icon_password);
                break;
            case 5:
                icon = context.getResources()
                        .getDrawable(R.drawable.icon_google);
                break;
            case 6:
                icon = context.getResources()
                        .getDrawable(R.drawable.icon_facebook);
                break;
            case 7:
                icon = context.getResources()
                        .getDrawable(R.drawable.icon_twitter);
                break;
            case 8:
                icon = context.getResources()
                        .getDrawable(R.drawable.icon_line);
                break;
            case 9:
                icon = context.getResources()
                        .getDrawable(R.drawable.icon_kakao);
                break;
            case 10:
                icon = context.getResources()
                        .getDrawable(R.drawable.icon_vk);
                break;
            default:
                icon = context.getResources()
                        .getDrawable(R.drawable.icon_visitor);
        }
        return icon;
    }


    /**
     * Map according to UserType
     */
    public static LoginPlatform getPlatformByUserType(int userType) {
        // Returns null for guest 1 and for any unknown code, so the result must be null-checked.
        // 99 maps to SuccessionCode even though getUserType never produces 99.
        LoginPlatform loginPlatform;
        switch (userType) {
            case 5:
                loginPlatform = LoginPlatform.Google;
                break;
            case 100:
                loginPlatform = LoginPlatform.PASSWORD;
                break;
            case 8:
                loginPlatform = LoginPlatform.Line;
                break;
            case 6:
                loginPlatform = LoginPlatform.Facebook;
                break;
            case 7:
                loginPlatform = LoginPlatform.Twitter;
                break;
            case 10:
                loginPlatform = LoginPlatform.Vk;
                break;
            case 9:
                loginPlatform = LoginPlatform.Kakao;
                break;
            case 99:
                loginPlatform = LoginPlatform.SuccessionCode;
                break;
            default:
                loginPlatform = null;
        }
        return loginPlatform;
    }


    /**
     * Unlike getPlatformByUserType, this method never returns null. Guest 1 yields the literal
     * "guest", any other unmapped code yields "unknown", and the remaining codes take their names
     * from each enum constant's getPlatformName.
     */
    public static String getPlatformNameByUserType(int userType) {
        String platformName;
        switch (userType) {
            case 5:
                platformName = LoginPlatform.Google.getPlatformName();
                break;
            case 100:
                platformName = LoginPlatform.PASSWORD.getPlatformName();
                break;
            case 8:
                platformName = LoginPlatform.Line.getPlatformName();
                break;
            case 6:
                platformName = LoginPlatform.Facebook.getPlatformName();
                break;
            case 7:
                platformName = LoginPlatform.Twitter.getPlatformName();
                break;
            case 10:
                platformName = LoginPlatform.Vk.getPlatformName();
                break;
            case 9:
                platformName = LoginPlatform.Kakao.getPlatformName();
                break;
            case 99:
                platformName = LoginPlatform.SuccessionCode.getPlatformName();
                break;
            case 1:
                platformName = "guest";
                break;
            default:
                platformName = "unknown";
        }
        return platformName;
    }

    /**
     * Builds the login types from the given list, keeping only configured platforms.
     * Falls back to facebook, google and line when the list is empty.
     */

    public static ArrayList<AuthorizeService> getLoginTypes(List<String> protocols) {
        ArrayList<AuthorizeService> loginTypes = new ArrayList<>();
        // A null or empty list gives the fixed fallback Facebook, Gmail, Line, without checking
        // any platform id. Otherwise the list order is kept and repeated entries are added again.
        // An entry is dropped if it is unrecognised or its SdkConfig2.PlatformConfig id is empty.
        // For example, ["google","vk"] with only googlePlatFormId set yields [Gmail].
        if (protocols == null || protocols.size() == 0) {
            loginTypes.add(AuthorizeService.Facebook);
            loginTypes.add(AuthorizeService.Gmail);
            loginTypes.add(AuthorizeService.Line);
        } else {
            for (int index = 0; index < protocols.size(); index++) {
                String loginType = protocols.get(index);
                if ("google".equals(loginType) && !TextUtils.isEmpty(SdkConfig2.PlatformConfig.googlePlatFormId)) {
                    loginTypes.add(AuthorizeService.Gmail);
                } else if ("line".equals(loginType) && !TextUtils.isEmpty(SdkConfig2.PlatformConfig.linePlatFormId)) {
                    loginTypes.add(AuthorizeService.Line);
                } else if ("facebook".equals(loginType) && !TextUtils.isEmpty(SdkConfig2.PlatformConfig.facebookPlatFormId)) {
                    loginTypes.add(AuthorizeService.Facebook);
                } else if ("twitter".equals(loginType) && !TextUtils.isEmpty(SdkConfig2.PlatformConfig.twitterPlatFormId)) {
                    loginTypes.add(AuthorizeService.Twitter);
                } else if ("kakaotalk".equals(loginType) && !TextUtils.isEmpty(SdkConfig2.PlatformConfig.kakaoTalkPlatFormId)) {
                    loginTypes.add(AuthorizeService.Kakao);
                } else if ("vk".equals(loginType) && !TextUtils.isEmpty(SdkConfig2.PlatformConfig.vkPlatFormId)) {
                    loginTypes.add(AuthorizeService.VK);
                }
            }
        }
        return loginTypes;
    }

    /**
     * get the user type int according to the loginWay value passed in by the user
     * 1 游客账号 游客账号登录
     * 100 密码登录
     */
    public static int getIntLoginWayByStringLoginWay(String loginWay) {
        // A null loginWay throws NullPointerException, since a switch on a String calls hashCode.
        // Any other unmatched string, including case variants such as "Google", returns 0. The
        // mappers above treat 0 as unknown: a null platform, the name "unknown" and the visitor
        // icon. "quote" returns 99, which maps to SuccessionCode.
        switch (loginWay) {
            case "guest":
                return 1;
            case "facebook":
                return 6;
            case "google":
                return 5;
            case "line":
                return 8;
            case "twitter":
                return 7;
            case "kakaotalk":
                return 9;
            case "vk":
                return 10;
            case "password":
                return 100;
            case "quote":
                return 99;
            default:
                return 0;
        }
    }
}
