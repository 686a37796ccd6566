/*
 * Screen contract for the vehicle information page. The presenter fills it with the car type,
 * plate, brand, colour, state and owner ID number, and with image URLs for the ID card, driving
 * licence and insurance pictures, and can lock it against clicks.
 */
package com.norveza.pinche.ui.vehicle.information;

import com.norveza.pinche.base.IView;

public interface IInformationView extends IView {

    /**
     * Called for the back button to leave the screen.
     */
    void preActivity();

    void requestFromCamera(int type);

    void requestFromGallery(int type);

    void setCarType(int carType);
    // 车牌号
    void setVehicleNumber(String vehicleNumber);

    // 车辆品牌
    void setVehicleBrand(String vehicleBrand);

    // 车辆颜色
    void setVehicleColor(String vehicleColor);

    // 车辆状态
    void setVehicleState(String vehicleState);

    // 车主身份证号
    void setIdCardNumber(String idCardNumber);

    // 车主身份证
    void setIDCardPic(String IDCardPicUrl);

    // 车辆行驶证图片
    void setDrivingLicencePic(String drivingLicencePicUrl);

    // 车辆保险图片
    void setPLYLicencePic(String PLYLicencePicUrl);

    /**
     * The presenter calls this when the vehicle state is 3.
     */
    void setForbiddenClickState();
}
