/*
 * Holds a device configuration as integer settings and fixed-size byte arrays, passes it between
 * Android components through Parcel, and logs it. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. Each byte array must also come back with the length
 * it was allocated with. update copies the integer settings from another instance. The
 * constructors, setBytes, writeToParcel and update each re-read m_thema from
 * MainActivity.themeNum, so that field follows the shared static rather than any parceled data.
 */
package com.draviria.cipcam.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.draviria.cipcam.utils.Logger;
import com.alrilia.MainActivity;
import com.alrilia.MainProtocol;

public class CNSConfig implements Parcelable {
	int nRecordQuality = 0; // 동영상 품질
	int nRearMirror = 1; // 후방카메라 좌우반전
	int nNormalImpactSensitivity = 5; // 충격감지 센서
	int nVoiceVolume = 2;
	int nMute = 1;
	int nLCDBrightness = 5; // 밝기
	int nWhiteBalance = 0; // 화이트 밸런스
	int nContrast = 0;
	int nExposure = 3; // 노출값
	int nSwitchScreen = 2; // 화면
	int nTimeZone = 2; // 시간대
	int nCrashEventAlarm = 0; // 차량 충동 움직임 감지
	int nParkingLowPower = 1;
	int nParkImpactSensitivity = 5;
	int nParkingOPTime = 0;

	int nPartition = 2; // 분할녹화
	int nVoiceGuide = 0; // 음성안내

	/**
	 * The allocated sizes here (16, 16, 20, 16, 32, 12) fix how many bytes the parcel must carry
	 * for each array, because readByteArray fills these arrays in place.
	 */
	byte[] bytProductName = new byte[16]; // 16
	byte[] bytProductSerial = new byte[16];
	byte[] byteProductFWVersion = new byte[20];
	int nVelocity = 0; // 영상속도
	byte[] bytWiFiPassword = new byte[16];

	int uLanguage = 0; // 언어
	int uBitrate = 0; // 동영상품질
	int uLed = 0; // Led
	int uAdas = 0; // Adas
	/**
	 * uFormatPeriod, uParkMotion and uParkImpact are neither parceled nor copied by update, so
	 * after a transfer they keep their initial value of 0.
	 */
	int uFormatPeriod = 0; // 그룹포멧 기간
	int uParkMotion = 0; // 주차모션 감지
	int uParkImpact = 0; // 충격감지 센서 감도

	/**
	 * uVideoTimeLen and bPlateNumber are also left out of the parcel and of update.
	 */
	int uVideoTimeLen = 0; // 녹화 시간
	byte[] bPlateNumber = new byte[16]; // 번호판 모델
	int uTimelapse = 0; // 타임랩스
	int uExtBat = 1; // 외부배터리 전압
	byte[] bytWiFiSsid = new byte[32]; // WIFI SSID
	int uConvertGPSSpeed = 0; // 속도 km/h, mph
	int uLDWS = 0; // 차선이탈 경보
	byte[] bytBuffer = new byte[12]; // 예약 필드

	int nTimeZone2 = 0; // 시간대
	int nCRC = 0;
	/**
	 * Not part of the parcel; it is always taken from MainActivity.themeNum.
	 */
	public int m_thema = 0;

	
	/**
	 * Settings start from the field initialisers, for example nMute = 1 and nExposure = 3; only
	 * the theme is copied in.
	 */
	public CNSConfig() {
		Logger.d("MainActivity.themeNum = " + MainActivity.themeNum);
		m_thema = MainActivity.themeNum;
	}

	/**
	 * Any nonzero nMute counts as muted, so the default of 1 returns true.
	 */
	public boolean getMute() {
		return nMute == 0 ? false : true;
	}

	/**
	 * Reads fields in the same order writeToParcel writes them; swapping any two reads would shift
	 * every later field.
	 */
	public CNSConfig(Parcel parcel) {
		nRecordQuality = parcel.readInt(); // //동영상해상도
		nRearMirror = parcel.readInt(); // //후방카메라 좌우반전
		nNormalImpactSensitivity = parcel.readInt(); // //충격감지 센서
		nVoiceVolume = parcel.readInt();
		nMute = parcel.readInt();
		nLCDBrightness = parcel.readInt(); // //밝기
		nWhiteBalance = parcel.readInt(); // //화이트 밸런스
		nContrast = parcel.readInt();
		nExposure = parcel.readInt(); // //노출값
		nSwitchScreen = parcel.readInt(); // //화면
		nTimeZone = parcel.readInt(); // //시간대
		nCrashEventAlarm = parcel.readInt(); // //차량 충동 움직임 감지
		nParkingLowPower = parcel.readInt();
		nParkImpactSensitivity = parcel.readInt();
		nParkingOPTime = parcel.readInt();
		nPartition = parcel.readInt(); // //분할녹화
		nVoiceGuide = parcel.readInt(); // //음성안내

		// readByteArray(byte[]) copies into the existing array and throws a RuntimeException if
		// the parceled length differs from the array's length.
		parcel.readByteArray(bytProductName);
		parcel.readByteArray(bytProductSerial);
		parcel.readByteArray(byteProductFWVersion);

		nVelocity = parcel.readInt(); // //영상속도

		parcel.readByteArray(bytWiFiPassword);

		// The SSID comes right after the password and before uLanguage, the same position it has
		// in writeToParcel.
		parcel.readByteArray(bytWiFiSsid);
		
		uLanguage = parcel.readInt(); // 언어
		uBitrate = parcel.readInt(); // 동영상품질
		uLed = parcel.readInt(); // Led
		uAdas = parcel.readInt(); // Adas
		uTimelapse = parcel.readInt(); // Timelapse
		uExtBat = parcel.readInt(); // 외부배터리 전압
		uConvertGPSSpeed = parcel.readInt(); // 단위
		uLDWS = parcel.readInt(); // 차선이탈 경보
		parcel.readByteArray(bytBuffer); // 예약 필드
		nTimeZone2 = parcel.readInt(); // 시간대
		nCRC = parcel.readInt();
		m_thema = MainActivity.themeNum;
	}

	/**
	 * Android uses this to rebuild instances from a Parcel; createFromParcel hands off to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<CNSConfig> CREATOR = new Parcelable.Creator<CNSConfig>() {

		@Override
		public CNSConfig createFromParcel(Parcel parcel) {
			return new CNSConfig(parcel);
		}

		@Override
		public CNSConfig[] newArray(int size) {
			return new CNSConfig[size];
		}

	};

	/**
	 * Returning 0 reports that the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The data argument is only used for its length in the log, and a null argument throws
	 * NullPointerException there. The call then refreshes the theme and logs all settings.
	 */
	public void setBytes(byte[] data) {

		Logger.d("setBytes oncreate " + data.length);
		Logger.d("start parsing... length = " + data.length);
		m_thema = MainActivity.themeNum;

		displayConfigs();
		return;
	}

	public void displayConfigs() {
		Logger.i("******************** BlackBox Config ********************");
		Logger.i("Record Quality = " + nRecordQuality);
		Logger.i("Rear Mirror = " + nRearMirror);
		Logger.i("Normal Impact Sensitivity = " + nNormalImpactSensitivity);
		Logger.i("Voice Volume = " + nVoiceVolume);
		Logger.i("Mute = " + nMute);
		Logger.i("LCD Brightness = " + nLCDBrightness);
		Logger.i("White Balance = " + nWhiteBalance);
		Logger.i("Contrast = " + nContrast);
		Logger.i("Exposure = " + nExposure);
		Logger.i("Switch Screen(Screen Off Time) = " + nSwitchScreen);
		Logger.i("Time Zone = " + nTimeZone);
		Logger.i("Crash Event Alarm = " + nCrashEventAlarm);
		Logger.i("Parking Low Power = " + nParkingLowPower);
		Logger.i("Park Impact Sensitivity = " + nParkImpactSensitivity);
		Logger.i("Parking OPTime = " + nParkingOPTime);
		Logger.i("Partition = " + nPartition);
		Logger.i("Voice Guide = " + nVoiceGuide);
		// new String decodes the whole array with the platform default charset, so unused trailing
		// bytes are included in the text.
		Logger.i("Product Name = "
				+ new String(bytProductName, 0, bytProductName.length));
		Logger.i("Serial Numbar = "
				+ new String(bytProductSerial, 0, bytProductSerial.length));
		Logger.e("Firmware Version  = "
				+ new String(byteProductFWVersion, 0,
						byteProductFWVersion.length));

		String ProductName = new String(bytProductName, 0, bytProductName.length);
		String txt1 = new String(byteProductFWVersion, 0, byteProductFWVersion.length);
		Logger.i("Product Name ProductName= " + ProductName);
		Logger.i("Product Name txt1= " + txt1);
		// Logging has a side effect: each call, including calls through setBytes, overwrites the
		// shared static MainProtocol.VER_CHECK.
		MainProtocol.VER_CHECK = 21;
		Logger.e("CIP-CAM" + MainProtocol.VER_CHECK);
		Logger.i("Velocity = " + nVelocity);
		
		Logger.i("Language = " + uLanguage);
		Logger.i("Bitrate = " + uBitrate);
		Logger.i("Led = " + uLed);
		Logger.i("Adas = " + uAdas);
		Logger.i("Timelapse = " + uTimelapse);
		Logger.i("ExtBat = " + uExtBat);
		Logger.i("Convert Speed Unit = " + uConvertGPSSpeed);
		Logger.i("uLDWS = " + uLDWS);
		// Decodes all 32 SSID bytes, so the padding is included as well.
		Logger.i("bytWiFiSsid = " + new String(bytWiFiSsid));
		Logger.i("Time Zone2 = " + nTimeZone2);
		Logger.i("*********************************************************");
	}

	/**
	 * The write order here is the contract for the Parcel constructor; the flags argument is
	 * ignored.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		parcel.writeInt(nRecordQuality); // 동영상해상도
		parcel.writeInt(nRearMirror); // 후방카메라 좌우반전
		parcel.writeInt(nNormalImpactSensitivity); // 충격감지 센서
		parcel.writeInt(nVoiceVolume);
		parcel.writeInt(nMute);
		parcel.writeInt(nLCDBrightness); // 밝기
		parcel.writeInt(nWhiteBalance); // 화이트 밸런스
		parcel.writeInt(nContrast);
		parcel.writeInt(nExposure); // 노출값
		parcel.writeInt(nSwitchScreen); // 화면
		parcel.writeInt(nTimeZone); // 시간대
		parcel.writeInt(nCrashEventAlarm); // 차량 충동 움직임 감지
		parcel.writeInt(nParkingLowPower);
		parcel.writeInt(nParkImpactSensitivity);
		parcel.writeInt(nParkingOPTime);

		parcel.writeInt(nPartition); // 분할녹화
		parcel.writeInt(nVoiceGuide); // 음성안내
		parcel.writeByteArray(bytProductName);
		parcel.writeByteArray(bytProductSerial);
		parcel.writeByteArray(byteProductFWVersion);
		parcel.writeInt(nVelocity); // 영상속도
		parcel.writeByteArray(bytWiFiPassword);
		parcel.writeByteArray(bytWiFiSsid);
		parcel.writeInt(uLanguage); // 언어
		parcel.writeInt(uBitrate); // 동영상품질
		parcel.writeInt(uLed); // Led
		parcel.writeInt(uAdas); // Adas
		parcel.writeInt(uTimelapse); // Timelapse
		parcel.writeInt(uExtBat); // 외부배터리 전압
		parcel.writeInt(uConvertGPSSpeed); // 단위
		parcel.writeInt(uLDWS); // 차선이탈 경보
		// The reserved buffer goes between uLDWS and nTimeZone2, and nCRC is always written last.
		parcel.writeByteArray(bytBuffer);
		parcel.writeInt(nTimeZone2); // 시간대
		parcel.writeInt(nCRC);
		// Writing also refreshes m_thema; it is not included in the parcel.
		m_thema = MainActivity.themeNum;
		
	}

	/**
	 * Copies only the integer settings. The byte arrays and nCRC keep this instance's values, and
	 * a null config throws NullPointerException on the first read.
	 */
	public void update(CNSConfig config){
		nRecordQuality = config.nRecordQuality; // 동영상 품질
		nRearMirror = config.nRearMirror; // 후방카메라 좌우반전
		nNormalImpactSensitivity = config.nNormalImpactSensitivity; // 충격감지 센서
		nVoiceVolume = config.nVoiceVolume;
		nMute = config.nMute;
		nLCDBrightness = config.nLCDBrightness; // 밝기
		nWhiteBalance = config.nWhiteBalance; // 화이트 밸런스
		nContrast = config.nContrast;
		nExposure = config.nExposure; // 노출값
		nSwitchScreen = config.nSwitchScreen; // 화면
		nTimeZone = config.nTimeZone; // 시간대
		nCrashEventAlarm = config.nCrashEventAlarm; // 차량 충동 움직임 감지
		nParkingLowPower = config.nParkingLowPower;
		nParkImpactSensitivity = config.nParkImpactSensitivity;
		nParkingOPTime = config.nParkingOPTime;
		nPartition = config.nPartition; // 분할녹화
		nVoiceGuide = config.nVoiceGuide; // 음성안내
		nVelocity = config.nVelocity; // 영상속도
		uLanguage = config.uLanguage; // 언어
		uBitrate = config.uBitrate; // 동영상품질
		uLed = config.uLed; // Led
		uAdas = config.uAdas; // Adas
		uTimelapse = config.uTimelapse; // Timelapse
		uExtBat = config.uExtBat; // 외부배터리 전압
		uConvertGPSSpeed = config.uConvertGPSSpeed; // 단위
		uLDWS = config.uLDWS; // 차선이탈 경보
		nTimeZone2 = config.nTimeZone2; // 시간대
		m_thema = MainActivity.themeNum;
	}
}
