<!DOCTYPE html><html><head><meta charset="utf-8"><title>服务下单须知</title></head><body><h3>服务下单须知</h3><p>志愿者凭本人二维码到爱心企业享受服务折扣，企业员工扫码登记服务记录。</p></body></html>
